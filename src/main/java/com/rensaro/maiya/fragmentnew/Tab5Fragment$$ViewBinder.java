/*
 * Wires the views of the profile screen's layout into the matching fields of a Tab5Fragment, and
 * clears those fields again. bind looks up each required view by resource ID in the given source
 * and casts it to the field's declared type. unbind nulls the same set of fields. The two methods
 * must name the same fields, so a field added to or removed from Tab5Fragment needs a matching
 * line in both.
 */
package com.rensaro.maiya.fragmentnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensaro.maiya.R;
import com.rensaro.maiya.view.CircleImageView;

/**
 * T is generic so the same binder serves Tab5Fragment and any subclass of it. The fields are
 * assigned directly, which works because they are package-private in the same package.
 */
public class Tab5Fragment$$ViewBinder<T extends Tab5Fragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls first finds a view by ID, failing with an error that quotes the
     * descriptive string if the view is absent. It then casts the view to the target field's type,
     * which fails if the layout holds a different view class. Binding runs top to bottom, so a
     * failure part-way leaves the earlier fields set and the later ones untouched.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The descriptive string only feeds error messages; keeping it equal to the field name
        // makes a missing-ID error point at the right field.
        view = finder.findRequiredView(source, R.id.rlt_myinfo, "field 'mrltmyinfo'");
        target.mrltmyinfo = finder.castView(view, R.id.rlt_myinfo, "field 'mrltmyinfo'");
        // The avatar field is typed CircleImageView, so castView returns that class; a plain
        // ImageView under this ID would fail the cast.
        view = finder.findRequiredView(source, R.id.iv_my_avatar, "field 'mcivAvatar'");
        target.mcivAvatar = finder.castView(view, R.id.iv_my_avatar, "field 'mcivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_my_name, "field 'mtxtname'");
        target.mtxtname = finder.castView(view, R.id.tv_my_name, "field 'mtxtname'");
        view = finder.findRequiredView(source, R.id.tv_my_follow_fun, "field 'mtxtfollowandfun'");
        target.mtxtfollowandfun = finder.castView(view, R.id.tv_my_follow_fun, "field 'mtxtfollowandfun'");
        view = finder.findRequiredView(source, R.id.tv_my_credit, "field 'mtxtcredit'");
        target.mtxtcredit = finder.castView(view, R.id.tv_my_credit, "field 'mtxtcredit'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myphoto, "field 'mllymyphoto'");
        target.mllymyphoto = finder.castView(view, R.id.lly_myinfo_myphoto, "field 'mllymyphoto'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myfavorites, "field 'mllymyfavorites'");
        target.mllymyfavorites = finder.castView(view, R.id.lly_myinfo_myfavorites, "field 'mllymyfavorites'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myfollow, "field 'mllymyfollow'");
        target.mllymyfollow = finder.castView(view, R.id.lly_myinfo_myfollow, "field 'mllymyfollow'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myfun, "field 'mllymyfun'");
        target.mllymyfun = finder.castView(view, R.id.lly_myinfo_myfun, "field 'mllymyfun'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_mybook, "field 'mllymybook'");
        target.mllymybook = finder.castView(view, R.id.lly_myinfo_mybook, "field 'mllymybook'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myheal, "field 'mllyheal'");
        target.mllyheal = finder.castView(view, R.id.lly_myinfo_myheal, "field 'mllyheal'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_mycardnum, "field 'mllycardnumber'");
        target.mllycardnumber = finder.castView(view, R.id.lly_myinfo_mycardnum, "field 'mllycardnumber'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_invitefriend, "field 'mllyinvitefriend'");
        target.mllyinvitefriend = finder.castView(view, R.id.lly_myinfo_invitefriend, "field 'mllyinvitefriend'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_blackList, "field 'mllyblacklist'");
        target.mllyblacklist = finder.castView(view, R.id.lly_myinfo_blackList, "field 'mllyblacklist'");
        view = finder.findRequiredView(source, R.id.lly_knowledge, "field 'mllyknowledge'");
        target.mllyknowledge = finder.castView(view, R.id.lly_knowledge, "field 'mllyknowledge'");
        view = finder.findRequiredView(source, R.id.img_myinfo_set, "field 'mimgset'");
        target.mimgset = finder.castView(view, R.id.img_myinfo_set, "field 'mimgset'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myticket, "field 'llymyticket'");
        target.llymyticket = finder.castView(view, R.id.lly_myinfo_myticket, "field 'llymyticket'");
        view = finder.findRequiredView(source, R.id.lly_myinfo_myticketcard, "field 'llymyticketcard'");
        target.llymyticketcard = finder.castView(view, R.id.lly_myinfo_myticketcard, "field 'llymyticketcard'");
        view = finder.findRequiredView(source, R.id.lly_creditshop, "field 'llycreditshop'");
        target.llycreditshop = finder.castView(view, R.id.lly_creditshop, "field 'llycreditshop'");
        view = finder.findRequiredView(source, R.id.lly_creditexchange, "field 'llycreditexchange'");
        target.llycreditexchange = finder.castView(view, R.id.lly_creditexchange, "field 'llycreditexchange'");
        view = finder.findRequiredView(source, R.id.lly_refercode, "field 'llyrefercode'");
        target.llyrefercode = finder.castView(view, R.id.lly_refercode, "field 'llyrefercode'");
        // The outer container is bound last; Tab5Fragment toggles its visibility to switch between
        // the profile content and the login screen.
        view = finder.findRequiredView(source, R.id.whole_myinfoview, "field 'llywhole'");
        target.llywhole = finder.castView(view, R.id.whole_myinfoview, "field 'llywhole'");
    }

    /**
     * Releases all 22 view references bound above, so the fragment holds no views once its layout
     * is gone. Any use of these fields before the next bind sees null.
     */
    @Override public void unbind(T target) {
        target.mrltmyinfo = null;
        target.mcivAvatar = null;
        target.mtxtname = null;
        target.mtxtfollowandfun = null;
        target.mtxtcredit = null;
        target.mllymyphoto = null;
        target.mllymyfavorites = null;
        target.mllymyfollow = null;
        target.mllymyfun = null;
        target.mllymybook = null;
        target.mllyheal = null;
        target.mllycardnumber = null;
        target.mllyinvitefriend = null;
        target.mllyblacklist = null;
        target.mllyknowledge = null;
        target.mimgset = null;
        target.llymyticket = null;
        target.llymyticketcard = null;
        target.llycreditshop = null;
        target.llycreditexchange = null;
        target.llyrefercode = null;
        target.llywhole = null;
    }
}
