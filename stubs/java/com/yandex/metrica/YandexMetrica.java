// Stand-in for the Yandex AppMetrica SDK's YandexMetrica: reportEvent only logs.
package com.yandex.metrica;

import android.util.Log;

import java.util.Map;

public class YandexMetrica {
    public static void reportEvent(String name, Map<String, Object> attributes) {
        Log.i("YandexMetrica", name + " " + attributes);
    }
}
