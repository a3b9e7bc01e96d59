/*
 * Wires the views of a Tab1Fragment layout into the fragment's package-visible fields, and clears
 * them again. bind looks up each of the 17 ids in source through the ButterKnife Finder and casts
 * each result to the field's declared type. unbind sets the same 17 fields back to null. bind must
 * run after the layout exists and before the fragment reads any of these fields, and both methods
 * must list the same fields so that no view reference is left behind.
 */
package com.rensaro.maiya.fragmentnew;

import android.view.View;

import butterknife.ButterKnife;

import com.rensaro.maiya.R;

public class Tab1Fragment$$ViewBinder<T extends Tab1Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls uses the same id twice. findRequiredView fails, reporting the quoted field
   * description, if source has no view with that id. castView then converts the found View to the
   * type the target field declares, so a layout whose view type does not match the field fails
   * here rather than later in the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The third argument only labels the field in error messages; it does not change which view is
    // found.
    view = finder.findRequiredView(source, R.id.vp_gandong_headview, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_gandong_headview, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btn_city_selectors, "field 'llSelectCity'");
    target.llSelectCity = finder.castView(view, R.id.btn_city_selectors, "field 'llSelectCity'");
    view = finder.findRequiredView(source, R.id.hotContents, "field 'hotContexts'");
    target.hotContexts = finder.castView(view, R.id.hotContents, "field 'hotContexts'");
    view = finder.findRequiredView(source, R.id.hotUsers, "field 'hotUsers'");
    target.hotUsers = finder.castView(view, R.id.hotUsers, "field 'hotUsers'");
    view = finder.findRequiredView(source, R.id.hotClubs, "field 'hotclubs'");
    target.hotclubs = finder.castView(view, R.id.hotClubs, "field 'hotclubs'");
    view = finder.findRequiredView(source, R.id.knowledge, "field 'knowledge'");
    target.knowledge = finder.castView(view, R.id.knowledge, "field 'knowledge'");
    view = finder.findRequiredView(source, R.id.fl_hot_active, "field 'flHotActive'");
    target.flHotActive = finder.castView(view, R.id.fl_hot_active, "field 'flHotActive'");
    view = finder.findRequiredView(source, R.id.tv_boutique_more, "field 'tvBoutiqueMore'");
    target.tvBoutiqueMore = finder.castView(view, R.id.tv_boutique_more, "field 'tvBoutiqueMore'");
    view = finder.findRequiredView(source, R.id.tv_hotuser_more, "field 'tvHotuserMore'");
    target.tvHotuserMore = finder.castView(view, R.id.tv_hotuser_more, "field 'tvHotuserMore'");
    view = finder.findRequiredView(source, R.id.tv_hotcontent_more, "field 'tvHotContent'");
    target.tvHotContent = finder.castView(view, R.id.tv_hotcontent_more, "field 'tvHotContent'");
    view = finder.findRequiredView(source, R.id.tv_knowledge_more, "field 'tvknowledge'");
    target.tvknowledge = finder.castView(view, R.id.tv_knowledge_more, "field 'tvknowledge'");
    view = finder.findRequiredView(source, R.id.ll_gandong_viewGroup, "field 'group'");
    target.group = finder.castView(view, R.id.ll_gandong_viewGroup, "field 'group'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_title_name, "field 'tv'");
    view = finder.findRequiredView(source, R.id.btn_left_back, "field 'v'");
    target.v = finder.castView(view, R.id.btn_left_back, "field 'v'");
    view = finder.findRequiredView(source, R.id.img_left_back, "field 'imgleft'");
    target.imgleft = finder.castView(view, R.id.img_left_back, "field 'imgleft'");
    view = finder.findRequiredView(source, R.id.txt_left_back, "field 'txtleft'");
    target.txtleft = finder.castView(view, R.id.txt_left_back, "field 'txtleft'");
    view = finder.findRequiredView(source, R.id.tv_contact_curarea, "field 'tvContactArea'");
    target.tvContactArea = finder.castView(view, R.id.tv_contact_curarea, "field 'tvContactArea'");
  }

  /**
   * Drops every reference that bind assigned, so the fragment keeps no views from a destroyed
   * layout; any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.llSelectCity = null;
    target.hotContexts = null;
    target.hotUsers = null;
    target.hotclubs = null;
    target.knowledge = null;
    target.flHotActive = null;
    target.tvBoutiqueMore = null;
    target.tvHotuserMore = null;
    target.tvHotContent = null;
    target.tvknowledge = null;
    target.group = null;
    target.tv = null;
    target.v = null;
    target.imgleft = null;
    target.txtleft = null;
    target.tvContactArea = null;
  }
}
