package com.gartalio.listwizard;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Method;

public class ResourcesTest extends AppTest {

    /** Every generated binding finds its views, with their types, in the layout it binds. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        File bindings = new File("src/main/java/com/gartalio/listwizard/databinding");
        for (String file : bindings.list()) {
            Class<?> binding = Class.forName("com.gartalio.listwizard.databinding." + file.replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            // A fresh activity each time, since a layout may place fragments that may be added once.
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().get();
            assertNotNull(file, inflate.invoke(null, LayoutInflater.from(host)));
        }
    }
}
