/*
 * Adapts a list of strings into tag views for a FlowLayout. It inflates one TextView per string
 * from item_product_flow_tv and styles it with a gray text color and a font size from the app
 * style.
 */
package cn.net.eldatia.dratelix.futures.units.shop_productlist.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

//标签适配器
public class TagsAdapter extends TagAdapter<String> {
    Context context;
    GradientDrawable gd;
    int sp28;

    public TagsAdapter(List<String> datas, Context context) {
        super(datas);
        this.context=context;
        gd = new GradientDrawable();
        gd.setColor(Style.gray4);
        gd.setCornerRadius(60);
        // The font size is computed once here and reused for every tag view.
        sp28 = SkbApp.style.fontsize(28,false);

    }

    @Override
    public View getView(FlowLayout parent, int position, String t) {
        // With a null parent, layout parameters declared on the layout's root are not applied to
        // the returned view.
        TextView tv= (TextView) LayoutInflater.from(context).inflate(R.layout.item_product_flow_tv,null);
        tv.setTextColor(Style.gray2);
        tv.setTextSize(sp28);
        tv.setText(t);
        return tv;
    }

}
