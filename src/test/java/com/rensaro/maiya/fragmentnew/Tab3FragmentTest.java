/*
 * Robolectric tests for the training tab (Tab3Fragment) in AppStartActivity, run against StandIn's
 * server. One test opens a training from its row and checks that the view count rises both in the
 * Store and in the redrawn list. The other deletes a training in the Store, calls the fragment's
 * onRefresh directly, and waits for the list to drop it. rows() and row() read the adapter without
 * its header and footer rows. await moves the main looper forward on each poll.
 */
package com.rensaro.maiya.fragmentnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.TrainingDetailActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.net.response.model.TrainingBean;
import com.rensaro.maiya.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(MaiyaTestRunner.class)
public class Tab3FragmentTest {

    @Before
    public void startServer() {
        StandIn.start();
    }

    @Test
    public void trainingTabListsTheItemsAndOpeningOneCountsAView() throws Exception {
        // The view count is read from the Store before the page opens, so the expected "+1" does
        // not depend on seed values.
        String before = Store.str(StandIn.server().store().find("trainings", "id", "2"), "viewNumbers");
        AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Switches to the training tab. Idling the looper runs the fragment change before
        // lv_traing is looked up.
        main.findViewById(R.id.rbt_main_xl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.lv_traing);
        // The three trainings in the seed, with header and footer rows left out.
        await(() -> rows(list) == 3);

        View row = row(list, "核心力量训练");
        assertEquals("浏览：" + before, text(row, R.id.tv_training_viewnumbers));
        // The click listener is on the picture, not on the whole row.
        row.findViewById(R.id.iv_train_pic).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TrainingDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole TrainingBean as a Serializable extra.
        assertEquals("2", ((TrainingBean) detail.getSerializableExtra("training")).getId());

        // For example, "15" before gives "16" after.
        final String after = String.valueOf(Integer.parseInt(before) + 1);
        // The row is looked up again on each poll, so it reads the adapter's current data.
        await(() -> ("浏览：" + after).equals(text(row(list, "核心力量训练"), R.id.tv_training_viewnumbers)));
        assertEquals(after, Store.str(StandIn.server().store().find("trainings", "id", "2"), "viewNumbers"));
    }

    @Test
    public void aRefreshDropsATrainingTheServerNoLongerHas() {
        AppStartActivity main = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        main.findViewById(R.id.rbt_main_xl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView list = (ListView) main.findViewById(R.id.lv_traing);
        await(() -> rows(list) == 3);
        // The training is removed only in the Store, so only a new load from the server can drop
        // it from the list.
        StandIn.server().store().delete("trainings", "id", "3");
        // onRefresh is called on each Tab3Fragment found. If no fragment matches, nothing
        // refreshes and the wait below times out.
        for (Fragment tab : main.getFragmentManager().getFragments()) {
            if (tab instanceof Tab3Fragment) {
                ((Tab3Fragment) tab).onRefresh(0);
            }
        }
        await(() -> rows(list) == 2);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Returns 0 until the fragment sets an adapter. The adapter's count includes header and
        // footer rows, so they are subtracted.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row the list draws for the training of that name. */
    private static View row(ListView list, String name) {
        // Adapter positions include header rows, so the search starts after them.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(text(row, R.id.tv_training_name))) {
                return row;
            }
        }
        // Throws instead of returning null, so a missing training fails the test at once, even
        // inside a wait.
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void await(BooleanSupplier condition) {
        StandIn.waitFor("shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return condition.getAsBoolean();
        });
    }
}
