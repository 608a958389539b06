/*
 * Activity that lists the settings in a ListView through SettingAdapter. It also offers static get
 * and put helpers over the "Setting" preferences file, which any class can call without an
 * instance.
 */
package ir.torretra.dubsman1.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import ir.torretra.dubsman1.App;
import ir.torretra.dubsman1.R;

/**
 * Settings screen; its statics keep every setting in one SharedPreferences file.
 */
public class Setting extends AppCompatActivity {

    /**
     * The file is fetched on every call from App.appContext, so the helpers work before any
     * Setting screen exists. App.appContext must already be set.
     */
    private static SharedPreferences preferences() {
        return App.appContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but a later get in the same process already sees
        // the new value.
        preferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        // After a remove, the getters return the caller's default.
        preferences().edit().remove(key).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.SettingTitle);
        ListView listView = (ListView) findViewById(R.id.setting_listView);
        listView.setAdapter(new SettingAdapter(this));
    }
}
