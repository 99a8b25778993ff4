// Stand-in for the host's MMKV native store (a desktop JVM cannot load libmmkv.so): a Robolectric shadow over an in-memory map.
package stubs.host;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Parcelables are kept marshalled, so a read gives a fresh copy as with the real store. */
@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final Map<String, Object> map = new HashMap<>();
    private static MMKV instance;

    /** Each app start (a new test's application) begins with an empty store. */
    @Implementation
    public static String initialize(Context context) {
        // Each initialize empties the store, unlike MMKV, which keeps values in files across
        // starts.
        map.clear();
        return context.getFilesDir() + "/mmkv";
    }

    @Implementation
    public static MMKV defaultMMKV() {
        // No native instance backs the handle here, unlike MMKV; one object is made once and all
        // its calls go to the static map.
        if (instance == null) instance = ReflectionHelpers.callConstructor(MMKV.class,
                ReflectionHelpers.ClassParameter.from(long.class, 1L));
        return instance;
    }

    @Implementation
    public boolean encode(String key, String value) {
        map.put(key, value);
        return true;
    }

    @Implementation
    public boolean encode(String key, int value) {
        map.put(key, value);
        return true;
    }

    @Implementation
    public boolean encode(String key, boolean value) {
        map.put(key, value);
        return true;
    }

    @Implementation
    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        map.put(key, parcel.marshall());
        parcel.recycle();
        return true;
    }

    @Implementation
    public String decodeString(String key) {
        Object v = map.get(key);
        return v instanceof String ? (String) v : null;
    }

    @Implementation
    public int decodeInt(String key) {
        Object v = map.get(key);
        return v instanceof Integer ? (Integer) v : 0;
    }

    @Implementation
    public boolean decodeBool(String key) {
        Object v = map.get(key);
        return v instanceof Boolean && (Boolean) v;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        Object v = map.get(key);
        if (!(v instanceof byte[])) return null;
        byte[] bytes = (byte[]) v;
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Parcelable.Creator<T> creator = ReflectionHelpers.getStaticField(type, "CREATOR");
        T result = creator.createFromParcel(parcel);
        parcel.recycle();
        return result;
    }
}
