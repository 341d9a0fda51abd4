/*
 * Shows the currently chosen saved account as a compact header (name, avatar, last-login text)
 * and, on tap, opens a PopupWindow list of all saved accounts below it. The outer view and its
 * inner DropDownAdapter share one phoneList instance, because showPopup hands the view's own list
 * to the adapter, so a row deletion in the adapter also shrinks the view's list. The popupWindow
 * field doubles as the open/closed state: non-null means the list is showing. setItemsData must
 * run before the first tap so the header and the list have data.
 */
package com.taldalia.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.listeners2.DropDownDismissListener;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ShowUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

import java.util.ArrayList;
import java.util.List;

public class XCDropDownListView extends LinearLayout {

    /**
     * Created fresh by showPopup on every opening. The delete handler reaches it to refresh the
     * list after a removal.
     */
    public DropDownAdapter adapter;

    public TextView selectedText;
    public ImageView avatarImage;
    public ImageView deleteButton;
    public TextView lastLoginText;
    /**
     * Null while the list is closed. The header click and a row selection both reset it to null
     * after dismissing, which is what lets the next header tap open the list again instead of
     * dismissing it.
     */
    public PopupWindow popupWindow = null;
    public ListView listView;
    /**
     * Replaced wholesale by setItemsData, not copied. Whatever list the caller passes is later
     * mutated in place when a row is deleted.
     */
    public List<SelectPhone> phoneList = new ArrayList<>();

    public XCDropDownListView(Context context) {
        this(context, null);
    }

    public XCDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCDropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates the header layout straight into this LinearLayout (attachToRoot is true), so the
     * lookups below find children of this view. The layout name goes through transGoldLayoutName
     * before its resource id is resolved.
     */
    public final void initView() {
        String density = String.valueOf(getResources().getDisplayMetrics().density);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(getContext(), "lelangf_dropdownlist_view")), this, true);
        selectedText = view.findViewById(ResourceUtil.getId(getContext(), "text"));
        avatarImage = view.findViewById(ResourceUtil.getId(getContext(), "image"));
        deleteButton = view.findViewById(ResourceUtil.getId(getContext(), "delete_account"));
        lastLoginText = view.findViewById(ResourceUtil.getId(getContext(), "last_login_text"));
        // The whole header acts as a toggle: the first tap opens the popup, and a tap while it is
        // open dismisses it and clears the field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    // The funnel report is wrapped in a try so that a failure while reporting
                    // cannot keep the list from opening.
                    try {
                        TaldaLiaFunnelSDK.getInstance().sdkFunnelReport(3240,"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showPopup(XCDropDownListView.this);
                } else {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }


    /**
     * Finds the account whose show name equals the header text, scanning from the start so the
     * first match wins if names repeat. Returns null when no entry matches, including before
     * setItemsData has run.
     */
    public SelectPhone getSelectPhone() {
        for (int i = 0; i < phoneList.size(); i++) {
            if (selectedText.getText().toString().equals(phoneList.get(i).getShow_name())) {
                return phoneList.get(i);
            }
        }
        return null;
    }

    /**
     * Requires a non-empty list, since element 0 is read without a check; an empty list throws.
     * The first entry becomes the default selection in the header.
     */
    public void setItemsData(List<SelectPhone> dataList) {
        phoneList = dataList;
        TaldaLiaLog.d("dataList=" + dataList);
        selectedText.setText(dataList.get(0).getShow_name());
        avatarImage.setBackgroundResource(ShowUtils.getInstance().showImgId(getContext(), dataList.get(0).getUser_type()));
        deleteButton.setBackgroundResource(ResourceUtil.getDrawableId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(LeLanSDK.getInstance().getContext(), "lelangf_account_list_new")));
        // The cast assumes the delete button's parent is a RelativeLayout. The width and height
        // are then fixed at 70 raw pixels, not dp, so the on-screen size varies with screen
        // density.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
        linearParams.width = 70;
        linearParams.height = 70;
        deleteButton.setLayoutParams(linearParams);
        lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(dataList.get(0).getLogin_time()));
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    public static final class ViewHolder {
        public TextView titleText;
        public TextView lastLoginText;
        public ImageView avatarImage;
        public ImageView deleteButton;
        public RelativeLayout layoutContainer;
    }

    /**
     * A non-static inner class, so row handlers can update the outer header views, popupWindow and
     * adapter directly.
     */
    public final class DropDownAdapter extends BaseAdapter {

        public final List<SelectPhone> phoneList;
        public final Context adapterContext;

        public final LayoutInflater inflater;

        /**
         * Keeps the caller's list by reference, so removals here are seen by the outer view's
         * phoneList.
         */
        public DropDownAdapter(Context context, List<SelectPhone> phoneList) {
            this.adapterContext = context;
            this.phoneList = phoneList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public final int getCount() {
            return phoneList.size();
        }

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // Inflated with a null parent, so the row's root layout parameters from XML are
                // not applied against the ListView.
                view = inflater.inflate(ResourceUtil.getLayoutId(getContext(), LayoutUtils.getInstance().transGoldLayoutName(adapterContext, "lelangf_dropdown_list_item")), null);
                viewHolder = new ViewHolder();
                viewHolder.titleText = view.findViewById(ResourceUtil.getId(getContext(), "text"));
                viewHolder.lastLoginText = view.findViewById(ResourceUtil.getId(getContext(), "last_login_text"));
                viewHolder.avatarImage = view.findViewById(ResourceUtil.getId(getContext(), "image"));
                viewHolder.avatarImage.setBackgroundResource(ShowUtils.getInstance().showImgId(getContext(), phoneList.get(position).getUser_type()));
                viewHolder.deleteButton = view.findViewById(ResourceUtil.getId(getContext(), "delete_account"));
                viewHolder.layoutContainer = view.findViewById(ResourceUtil.getId(getContext(), "layout_container"));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.titleText.setText(phoneList.get(position).getShow_name());
            // Binds the avatar on every call, including for recycled rows whose holder still shows
            // an earlier position's icon.
            viewHolder.avatarImage.setBackgroundResource(ShowUtils.getInstance().showImgId(adapterContext, phoneList.get(position).getUser_type()));
            viewHolder.lastLoginText.setText(ShowUtils.getInstance().showLastTimeDes(phoneList.get(position).getLogin_time()));
            // Deletion removes the account from both local and app-level user storage, then from
            // the shared list. If that empties the list, the popup is dismissed, the hosting
            // Activity is finished (adapterContext must be an Activity for this cast), and
            // MainLoginActivity is started. Otherwise the header falls back to the new first
            // entry.
            viewHolder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserUtils.getInstance().removeLocalUser(phoneList.get(position));
                    UserUtils.getInstance().removeAppUser(LeLanSDK.getInstance().getContext(), phoneList.get(position));
                    phoneList.remove(position);
                    if (phoneList.size() == 0) {
                        popupWindow.dismiss();
                        ActivityUtil.getInstance().finishActivity((Activity) adapterContext);
                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                    } else {
                        if (selectedText != null) {
                            selectedText.setText(phoneList.get(0).getShow_name());
                            avatarImage.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), phoneList.get(0).getUser_type()));
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
            });
            // Captured at bind time, so a tap applies the name this row showed when it was last
            // bound.
            final String title = phoneList.get(position).getShow_name();
            // Choosing a row copies its name and avatar into the header, then closes the list and
            // clears popupWindow so the next header tap reopens it.
            viewHolder.layoutContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedText.setText(title);
                    avatarImage.setBackgroundResource(ShowUtils.getInstance().showImgId(LeLanSDK.getInstance().getContext(), phoneList.get(position).getUser_type()));
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            });
            return view;
        }
    }

    /**
     * Builds a new popup and adapter on every call rather than reusing old ones. The delete button
     * is rotated 180 degrees over 100 ms as an open cue.
     */
    public static void showPopup(XCDropDownListView mView) {
        String density = "" + mView.getContext().getResources().getDisplayMetrics().density;
        MumuUtils.handleXCDrop(String.valueOf(density));
        mView.deleteButton.animate().setDuration(100).rotation(180f).start();
        LayoutInflater inflater_popup_window = (LayoutInflater) mView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupLayout = inflater_popup_window.inflate(ResourceUtil.getLayoutId(mView.getContext(), LayoutUtils.getInstance().transGoldLayoutName(mView.getContext(), "lelangf_dropdownlist_popupwindow")), null);
        mView.listView = popupLayout.findViewById(ResourceUtil.getId(mView.getContext(), "listView"));
        mView.adapter = mView.new DropDownAdapter(mView.getContext(), mView.phoneList);
        mView.listView.setAdapter(mView.adapter);

        // Fixed 350 dp width converted to pixels. The height wraps the list content.
        int width = DensityUtil.dip2px(mView.getContext(), 350);
        mView.popupWindow = new PopupWindow(popupLayout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.popupWindow.setOnDismissListener(new DropDownDismissListener(mView));
        // Outside touches are allowed, so the window can close without going through the header
        // toggle. The dismiss listener is given this view so it can react when that happens.
        mView.popupWindow.setOutsideTouchable(true);
        mView.popupWindow.showAsDropDown(mView);//参数是指要将PopupWindow所在的viewGroup相对哪个控件呈现
    }

}
