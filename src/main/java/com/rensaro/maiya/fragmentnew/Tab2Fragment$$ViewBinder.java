/*
 * Connects Tab2Fragment's five annotated view fields to the views in its inflated layout, and
 * clears them again. bind looks up each id in the source and casts the view to the field's type.
 * unbind sets the same five fields back to null, so the two methods must always cover the same
 * fields.
 */
package com.rensaro.maiya.fragmentnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensaro.maiya.R;

public class Tab2Fragment$$ViewBinder<T extends Tab2Fragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with a message naming the field when the id is absent, so a layout
    // that lacks any of these five views stops binding at that point.
    View view = (View)finder.findRequiredView(source, R.id.btn_city_selectors, "field 'llSelectCity'");
    target.llSelectCity = ((LinearLayout)finder.castView(view, R.id.btn_city_selectors, "field 'llSelectCity'"));
    view = (View)finder.findRequiredView(source, R.id.tv_contact_curarea, "field 'tvContactArea'");
    target.tvContactArea = ((TextView)finder.castView(view, R.id.tv_contact_curarea, "field 'tvContactArea'"));
    view = (View)finder.findRequiredView(source, R.id.rbtn_view_myhuisuo, "field 'rbthuisuo'");
    target.rbthuisuo = ((RadioButton)finder.castView(view, R.id.rbtn_view_myhuisuo, "field 'rbthuisuo'"));
    view = (View)finder.findRequiredView(source, R.id.rbtn_view_hsmore, "field 'rbtmore'");
    target.rbtmore = ((RadioButton)finder.castView(view, R.id.rbtn_view_hsmore, "field 'rbtmore'"));
    view = (View)finder.findRequiredView(source, R.id.rg_view_huisuo_head, "field 'rgroup'");
    target.rgroup = ((RadioGroup)finder.castView(view, R.id.rg_view_huisuo_head, "field 'rgroup'"));
  }

  @Override
  public void unbind(T target)
  {
    target.llSelectCity = null;
    target.tvContactArea = null;
    target.rbthuisuo = null;
    target.rbtmore = null;
    target.rgroup = null;
  }
}
