package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.net.util.SharedPreferUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps drug lists (e.g. the search history) as serialized strings in the app's preferences.
 */
public class ChoiceMedicineLogic {

    public static String serialize(List<MedicineInfo> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(list));
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The list a serialize() string holds; with single, the string holds one MedicineInfo, given
     * back as a list of one. Null for an empty string.
     */
    @SuppressWarnings("unchecked")
    public static List<MedicineInfo> deSerialization(String str, boolean single) throws IOException, ClassNotFoundException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)))) {
            Object o = in.readObject();
            if (single) {
                List<MedicineInfo> list = new ArrayList<>();
                list.add((MedicineInfo) o);
                return list;
            }
            return (List<MedicineInfo>) o;
        }
    }

    public static void saveObject(Context context, String value, String key) {
        SharedPreferUtil.write(context, key, value);
    }

    public static String getObject(Context context, String key) {
        return SharedPreferUtil.read(context, key);
    }
}
