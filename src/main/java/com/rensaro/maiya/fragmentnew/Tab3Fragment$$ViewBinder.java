/*
 * Binds Tab3Fragment's list, title text and city-selector layout to their ids in the inflated
 * view; unbind nulls those three fields again.
 */
package com.rensaro.maiya.fragmentnew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensaro.maiya.R;
import com.rensaro.maiya.view.xlistview.XListView;

public class Tab3Fragment$$ViewBinder<T extends Tab3Fragment>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.lv_traing, "field 'mList'");
    target.mList = ((XListView)finder.castView(view, R.id.lv_traing, "field 'mList'"));
    view = (View)finder.findRequiredView(source, R.id.tv_title_name, "field 'title'");
    target.title = ((TextView)finder.castView(view, R.id.tv_title_name, "field 'title'"));
    // The city selector uses the same id as the one in the club tab's layout; Tab3Fragment only
    // hides it.
    view = (View)finder.findRequiredView(source, R.id.btn_city_selectors, "field 'mllylayout'");
    target.mllylayout = ((LinearLayout)finder.castView(view, R.id.btn_city_selectors, "field 'mllylayout'"));
  }

  @Override
  public void unbind(T target)
  {
    target.mList = null;
    target.title = null;
    target.mllylayout = null;
  }
}
