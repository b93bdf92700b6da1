/*
 * Row view holder for an address list: the constructor builds row views and reads icon names from
 * a JSON string, setData paints one address, and tapping the right-hand area opens the edit page
 * for that row. The last bound address is kept in a field, so onClick always edits whatever
 * address the row shows at that moment. The constructor's editData is passed through to the edit
 * page unchanged.
 */
package cn.net.eldatia.dratelix.futures.units.user_address.viewholder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.AddressBean;
import cn.net.eldatia.dratelix.futures.pdu.utils.BaseUnitActivity;
import cn.net.eldatia.dratelix.futures.pdu.utils.Style;
import cn.net.eldatia.dratelix.futures.units.user_address.page.AddressEditActivity;
import cn.net.eldatia.dratelix.futures.utils.CommonUtil;
import cn.net.eldatia.dratelix.futures.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AddressViewHolder extends BaseViewHolder<AddressBean> implements View.OnClickListener {
    private LinearLayout itemAddress;
    private final FrameLayout flRight;
    private final ImageView ivAlter;
    private final TextView tvTitle;
    private final TextView tvSubtitle;
    private String editData;
    /**
     * Field initializers run after the super constructor has inflated the row, so the context
     * exists here; the cast requires the row's context to be a BaseUnitActivity, otherwise
     * building the holder throws ClassCastException.
     */
    private final BaseUnitActivity baseUnitActivity = (BaseUnitActivity) getContext();
    private AddressBean data;
    private String icon_left;
    private String icon_right;

    public AddressViewHolder(ViewGroup parent, String ervIconData, String editData) {
        super(parent, R.layout.item_address);
        this.editData = editData;
        itemAddress = $(R.id.item_address);
        flRight = $(R.id.fl_right);
        ivAlter = $(R.id.iv_alter);
        tvTitle = $(R.id.tv_title);
        tvSubtitle = $(R.id.tv_subtitle);


        // ervIconData is JSON whose icon_left and icon_right keys name icons, each mapped through
        // the app style before use.
        JSONObject jsonObject = JsonUtil.toJSONObject(ervIconData);
        icon_left = jsonObject.getString("icon_left");
        icon_left = SkbApp.style.iconStr(icon_left);
        icon_right = jsonObject.getString("icon_right");
        icon_right = SkbApp.style.iconStr(icon_right);

        itemAddress.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.gray1);
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvSubtitle.setTextColor(Style.gray2);
        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));

        // Only the right-hand frame is clickable, so tapping elsewhere in the row does not open
        // the editor.
        flRight.setOnClickListener(this);
    }

    @Override
    public void setData(AddressBean data) {
        super.setData(data);

        this.data = data;

        // Rows are recycled, so the unselected branch must reset the colour, or a reused row would
        // keep the theme colour of a selected address.
        if (data.select) {
            tvTitle.setTextColor(Style.themeA1);
        } else {
            tvTitle.setTextColor(Style.gray1);
        }
        CommonUtil.bindImgWithColor(icon_right, Style.gray2, ivAlter);
        // Two spaces separate name and phone, e.g. "Li  13800000000".
        tvTitle.setText(data.consignee + "  " + data.phone);
        // Commas are stripped from the region text and the street address is appended directly,
        // e.g. text "A,B,C" and address "Road 1" show as "ABCRoad 1".
        tvSubtitle.setText(data.text.replace(",", "") + data.address);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), AddressEditActivity.class);
        intent.putExtra("unit", baseUnitActivity.unit);
        intent.putExtra("type", 2);
        intent.putExtra("editData", editData);
        // The current address is sent as a JSON string, and type 2 is sent with it; the host
        // activity gets the result under request code 15.
        intent.putExtra("curData", JSON.toJSONString(data));
        baseUnitActivity.startActivityForResult(intent, 15);
    }
}
