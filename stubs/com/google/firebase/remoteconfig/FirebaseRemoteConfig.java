// Stand-in for Firebase Remote Config: defaults come from the app's XML resource
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>); fetchAndActivate()
// loads the "fetched" values from the java.util.Properties file named by the system property
// "listwizard.remoteconfig.file" (read on every fetch). Activated values override defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    static final String FILE_PROPERTY = "listwizard.remoteconfig.file";

    /** The strings Firebase reads as true (case-insensitive). */
    private static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** One instance per FirebaseApp (a different app gives a fresh, empty instance). */
    public static synchronized FirebaseRemoteConfig getInstance(FirebaseApp app) {
        Context context = app.getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    /** Kept, but the stand-in does not throttle fetches. */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the defaults from the XML resource; a resource that cannot be read fails the task. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed;
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            parsed = parseDefaults(parser);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /** Collects <entry><key>k</key><value>v</value></entry> pairs; a missing value is "". */
    static Map<String, String> parseDefaults(XmlPullParser parser) throws XmlPullParserException, IOException {
        Map<String, String> parsed = new HashMap<>();
        String tag = null;
        String key = null;
        String value = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.TEXT && tag != null) {
                if (tag.equals("key")) {
                    key = parser.getText();
                } else if (tag.equals("value")) {
                    value = parser.getText();
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (parser.getName().equals("entry") && key != null) {
                    parsed.put(key, value == null ? "" : value);
                    key = null;
                    value = null;
                }
                tag = null;
            }
        }
        return parsed;
    }

    /**
     * Activates the values of the properties file: true when it had values, false when the
     * property is unset, the file is missing or empty (no fetched values then). An unreadable file
     * fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        Properties properties = new Properties();
        String name = System.getProperty(FILE_PROPERTY);
        if (name != null && !name.isEmpty() && new File(name).isFile()) {
            try (InputStream in = new FileInputStream(name)) {
                properties.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        synchronized (this) {
            activated.clear();
            for (String key : properties.stringPropertyNames()) {
                activated.put(key, properties.getProperty(key));
            }
            return Tasks.forResult(!activated.isEmpty());
        }
    }

    /** True for "1", "true", "t", "yes", "y", "on" (any case); false otherwise or when missing. */
    public synchronized boolean getBoolean(String key) {
        String value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return value != null && TRUE_PATTERN.matcher(value).matches();
    }

    /** Every key of the defaults and activated values, activated ones winning. */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> e : defaults.entrySet()) {
            all.put(e.getKey(), new Value(e.getValue()));
        }
        for (Map.Entry<String, String> e : activated.entrySet()) {
            all.put(e.getKey(), new Value(e.getValue()));
        }
        return all;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;

        Value(String value) {
            this.value = value;
        }

        @Override
        public String asString() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
