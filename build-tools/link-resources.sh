#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes into target/classes and
# links the app's resources with theirs through Debian's aapt into target/resources.ap_ and R.java.
set -euo pipefail
target="$1"; basedir="$2"
aars="$target/aars"; work="$target/aar-unpacked"; gen="$target/generated-sources/r"
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

unpack() { # $1 = aar file, $2 = classes output dir
  local name; name=$(basename "$1" .aar); local dir="$work/$name"
  mkdir -p "$dir"; unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  return 0
}
for aar in "$aars"/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$aars"/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

# aapt v1 takes library resources only after three rewrites.
res_args=(); packages=()
for dir in "$work"/*/; do
  [ -d "$dir/res" ] || continue
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
