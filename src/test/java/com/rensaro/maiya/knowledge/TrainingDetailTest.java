/*
 * Walks from the main screen's training tab to the first training's detail, then to the video of
 * its first action. The tab is switched by checking its RadioButton and idling the main looper.
 * The test then waits until a TrainingDetailDao on the main activity lists two actions for
 * training "1" and the training list has an adapter. Header and footer view counts are taken into
 * account, so positions and counts refer to data rows only.
 */
package com.rensaro.maiya.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.R;
import com.rensaro.maiya.StandIn;
import com.rensaro.maiya.activity.TrainingDetailActivity;
import com.rensaro.maiya.activity.VideoPlayActivity;
import com.rensaro.maiya.activitynew.AppStartActivity;
import com.rensaro.maiya.dbhelp.dao.TrainingDetailDao;
import com.rensaro.maiya.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(MaiyaTestRunner.class)
public class TrainingDetailTest {

    /** Training tab, first training: its two actions with length and stars; the first one's video plays. */
    @Test
    public void trainingActionsAndVideo() throws Exception {
        Knowledge.member();
        final AppStartActivity main = StandIn.open(AppStartActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rbt_main_xl)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        final TrainingDetailDao actions = new TrainingDetailDao(main);
        StandIn.waitFor("trainings and their actions", () -> actions.listTraingingClass("1").size() == 2
                && ((ListView) main.findViewById(R.id.lv_traing)).getAdapter() != null);
        ListView trainings = (ListView) main.findViewById(R.id.lv_traing);
        // Data rows start after the header views, so the first training sits at the header count;
        // with one header that is position 1.
        int first = trainings.getHeaderViewsCount();
        trainings.getAdapter().getView(first, null, trainings).findViewById(R.id.iv_train_pic).performClick();
        TrainingDetailActivity detail = StandIn.follow(main, TrainingDetailActivity.class);

        assertEquals("新手全身燃脂", Knowledge.text(detail, R.id.tv_title_name));
        ListView list = (ListView) detail.findViewById(R.id.lv_traing_detail);
        int top = list.getHeaderViewsCount();
        // Count minus footers minus headers must leave two action rows. For example, with one
        // header and one footer a count of 4 gives 4 - 1 = 3 = 1 + 2.
        assertEquals(top + 2, list.getAdapter().getCount() - list.getFooterViewsCount());
        View row = list.getAdapter().getView(top, null, list);
        assertEquals("开合跳", ((TextView) row.findViewById(R.id.tv_item_training_classname)).getText().toString());
        assertEquals("时长：60分钟", ((TextView) row.findViewById(R.id.tv_item_training_length)).getText().toString());
        // The app's own RatingBar must report exactly two stars, since the delta is zero.
        assertEquals(2f, ((RatingBar) row.findViewById(R.id.tv_item_training_star)).getRating(), 0f);

        row.findViewById(R.id.tv_item_training_videopic).performClick();
        VideoPlayActivity video = StandIn.follow(detail, VideoPlayActivity.class);
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.vv_video_play));
        // The expected video address is the running server's address plus the seed file path, and
        // the START state shows that playback began when the screen opened.
        assertEquals(StandIn.server().getAddress() + "/qiniu/seed/class1.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals("开合跳", Knowledge.text(video, R.id.tv_title_name));
    }
}
