package com.rensaro.maiya.circle;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.common.util.helper.AccountHelper;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.server.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** What the circle tests share: the stand-in with the circle seed, the signed-in user, dialogs, lists. */
final class Circle {
    /** 小麦: follows user 2, nobody on the black list, writer of posts 3 and 7. */
    static final String ME = "1";

    private Circle() {
    }

    /** The stand-in as seeded with the user signed in, as the login screen leaves it. */
    static Store signIn(String userId) {
        // Starting again resets the server to its seed, so each test sees the same rows.
        Store store = StandIn.start().store();
        JsonObject row = store.find("users", "id", userId);
        LoginUserBean user = new LoginUserBean();
        user.setId(userId);
        user.setNickname(Store.str(row, "nickname"));
        user.setAvatar(Store.str(row, "avatar"));
        user.setAccount(Store.str(row, "account"));
        // The user is written to SQLite, the cache and DataTransfer, as after a real sign-in.
        new LoginUserDao(RuntimeEnvironment.getApplication()).saveLoginUser(user);
        AccountHelper.updateUserCache(user);
        DataTransfer.setUserId(userId);
        return store;
    }

    /** The adapter of the app behind a list (without the list's header and footer rows). */
    @SuppressWarnings("unchecked")
    static <T extends Adapter> T adapter(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        // Header and footer rows would shift positions and counts, so the wrapped adapter is used.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (T) adapter;
    }

    static int count(AdapterView<?> list) {
        Adapter adapter = adapter(list);
        // A list whose adapter is not set yet counts as empty, so waits can poll it safely.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The row the app's adapter draws for the position (a new row, with the click handlers of that moment). */
    static View row(AdapterView<?> list, int position) {
        // A drawn row is not the one on screen, so only its texts and click handlers are worth
        // checking.
        return ((ListAdapter) adapter(list)).getView(position, null, list);
    }

    /** Presses the positive button of the alert on top. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the app's list dialog (CustomListDialog) on top. */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ListView list = (ListView) dialog.findViewById(R.id.lv_dialog);
        // The position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 4 x 3 PNG picture. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGM4YWQERww4OQAZdg4Rwnj2aQAAAABJRU5ErkJggg==");

    static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** Field names and values, in pairs. */
    static Map<String, String> where(String... pairs) {
        // Keeps the given order. A key given twice keeps its last value.
        Map<String, String> fields = new java.util.LinkedHashMap<String, String>();
        // Arguments must come in pairs. An odd count fails on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    /** The rows of a stand-in table whose fields have the values. */
    static int rows(Store store, String table, Map<String, String> fields) {
        int n = 0;
        for (JsonElement e : store.table(table)) {
            boolean all = true;
            for (Map.Entry<String, String> f : fields.entrySet()) {
                // A row counts only if every given field has exactly that value.
                all &= f.getValue().equals(Store.str(e.getAsJsonObject(), f.getKey()));
            }
            n += all ? 1 : 0;
        }
        return n;
    }
}
