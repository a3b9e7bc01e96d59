/*
 * Looks up five views by resource id in the given source and assigns each, cast to its field's
 * type, onto a Tab4Fragment's matching field. unbind sets the same five fields back to null. The
 * fragment may use those fields only between a bind and the next unbind.
 */
package com.rensaro.maiya.fragmentnew;

import android.view.View;

import butterknife.ButterKnife;

import com.rensaro.maiya.R;

public class Tab4Fragment$$ViewBinder<T extends com.rensaro.maiya.fragmentnew.Tab4Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is absent from source, and the quoted text names
    // the field in that error's message.
    view = finder.findRequiredView(source, R.id.circle_img_camer, "field 'btnCamer'");
    target.btnCamer = finder.castView(view, R.id.circle_img_camer, "field 'btnCamer'");
    view = finder.findRequiredView(source, R.id.rg_view_quanzi_head, "field 'rgroup'");
    target.rgroup = finder.castView(view, R.id.rg_view_quanzi_head, "field 'rgroup'");
    view = finder.findRequiredView(source, R.id.rbtn_view_quanzi_guanzu, "field 'rbtguaunzhu'");
    target.rbtguaunzhu = finder.castView(view, R.id.rbtn_view_quanzi_guanzu, "field 'rbtguaunzhu'");
    view = finder.findRequiredView(source, R.id.rbtn_view_guangchan, "field 'rbtguangchang'");
    target.rbtguangchang = finder.castView(view, R.id.rbtn_view_guangchan, "field 'rbtguangchang'");
    view = finder.findRequiredView(source, R.id.rbtn_view_lastitem, "field 'rbtlastitem'");
    target.rbtlastitem = finder.castView(view, R.id.rbtn_view_lastitem, "field 'rbtlastitem'");
  }

  @Override public void unbind(T target) {
    target.btnCamer = null;
    target.rgroup = null;
    target.rbtguaunzhu = null;
    target.rbtguangchang = null;
    target.rbtlastitem = null;
  }
}
