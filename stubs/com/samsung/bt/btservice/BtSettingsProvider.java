// Stands in for Samsung's Bluetooth settings provider (content://com.samsung.bt.btservice.btsettingsprovider):
// the devices bonded to the user's Samsung account, which the app reads to name nearby buds. It answers
// "bonddevice" queries from the rows a test or the start command adds; a test installs it with
// Robolectric.setupContentProvider(BtSettingsProvider.class, AUTHORITY).
package com.samsung.bt.btservice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BtSettingsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.samsung.bt.btservice.btsettingsprovider";
    private static final String[] COLUMNS = {"_id", "address", "name", "cod", "type", "bond_state", "manufacturer_data"};
    private static final List<Object[]> ROWS = new CopyOnWriteArrayList<>();
    private static final Pattern BOND_STATE = Pattern.compile("bond_state\\s*==\\s*(\\d+)");

    /** manufacturerData is hex text, as the platform stores it. */
    public static void addBondedDevice(String address, String name, int bondState, String manufacturerData) {
        ROWS.add(new Object[]{ROWS.size() + 1, address, name, 0, 1, bondState, manufacturerData});
    }

    public static void clear() {
        ROWS.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Only "bonddevice" is known; the selection may only name bond states ("bond_state == 1 OR ..."). */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"bonddevice".equals(uri.getLastPathSegment())) return null;
        List<String> states = new ArrayList<>();
        if (selection != null) {
            Matcher m = BOND_STATE.matcher(selection);
            while (m.find()) states.add(m.group(1));
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : ROWS) {
            if (selection == null || states.contains(String.valueOf(row[5]))) cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
