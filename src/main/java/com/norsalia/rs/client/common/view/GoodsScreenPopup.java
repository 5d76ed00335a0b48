/*
 * Popup for narrowing a goods list by a price range, a distance and category tags. The constructor
 * starts QueryTypeListAsyncTask at once. When the type tree arrives, it adds one CheckBox per
 * child category of typekey, or per top-level category when typekey is null or empty. The sure
 * button gathers the checked tags into name-only TypeModels, dismisses the popup and calls
 * selectResult with the trimmed prices and the checked distance's tag.
 */
package com.norsalia.rs.client.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.norsalia.rs.client.activity.mainpage.model.GoodsTypeModel;
import com.norsalia.rs.client.activity.mainpage.net.QueryTypeListAsyncTask;
import com.norsalia.rs.client.activity.mainpage.shop.model.TypeModel;
import com.norsalia.rs.client.main.R;

import java.util.ArrayList;

/**
 * @类名: GoodsScreenPopup
 * @描述: 商品筛选：价格区间、距离，以及typekey的下级分类作为标签；确定后回调selectResult
 */
public class GoodsScreenPopup extends PopupWindow implements View.OnClickListener {

	private EditText startPriceEdit, endPriceEdit;
	private RadioGroup distanceGroup;
	private LinearLayout typeTagLayout;
	private SelectResultListener selectResultListener;

	public GoodsScreenPopup(Context context, String keyWord, final String typekey, String type, String flag) {
		super(LayoutInflater.from(context).inflate(R.layout.goods_screen_popup, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets a touch outside the focusable popup dismiss it, and a
		// transparent one keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getContentView();
		startPriceEdit = (EditText) view.findViewById(R.id.start_price);
		endPriceEdit = (EditText) view.findViewById(R.id.end_price);
		distanceGroup = (RadioGroup) view.findViewById(R.id.distance_group);
		typeTagLayout = (LinearLayout) view.findViewById(R.id.type_tag_layout);
		view.findViewById(R.id.screen_sure).setOnClickListener(this);
		// Tags arrive asynchronously, so a sure tap before the answer comes gets an empty type
		// list.
		QueryTypeListAsyncTask queryTypeListAsyncTask = new QueryTypeListAsyncTask(context);
		queryTypeListAsyncTask.setGetTypeListListener(new QueryTypeListAsyncTask.GetTypeListListener() {
			@Override
			public void getTypeListResult(ArrayList<GoodsTypeModel> goodsTypeModels) {
				// When typekey is given but is not found, or its node has no children, subTypes is
				// null and no tags are added.
				ArrayList<GoodsTypeModel> subTypes = goodsTypeModels == null || typekey == null || typekey.equals("")
						? goodsTypeModels : findSubTypes(goodsTypeModels, typekey);
				for (int i = 0; subTypes != null && i < subTypes.size(); i++) {
					CheckBox tag = new CheckBox(typeTagLayout.getContext());
					tag.setText(subTypes.get(i).getTypename());
					typeTagLayout.addView(tag);
				}
			}
		});
		queryTypeListAsyncTask.execute((Void) null);
	}

	/**
	 * Depth-first search that returns the children of the first node whose key matches. A match
	 * whose children are null returns null, which callers treat like not found, so the search goes
	 * on to the following siblings.
	 */
	private static ArrayList<GoodsTypeModel> findSubTypes(ArrayList<GoodsTypeModel> types, String typekey) {
		for (GoodsTypeModel type : types) {
			ArrayList<GoodsTypeModel> children = type.getChileGoodsTypes();
			if (type.getTypeKey().equals(typekey)) {
				return children;
			}
			ArrayList<GoodsTypeModel> found = children == null ? null : findSubTypes(children, typekey);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String checkedDistance(RadioGroup distanceGroup) {
		// A radio button must be checked. With none checked, the id is -1, findViewById returns
		// null and the call throws. The checked button's tag must be a String; it is the distance
		// value passed on.
		return (String) distanceGroup.findViewById(distanceGroup.getCheckedRadioButtonId()).getTag();
	}

	@Override
	public void onClick(View v) {
		ArrayList<TypeModel> selectTypeModels = new ArrayList<TypeModel>();
		for (int i = 0; i < typeTagLayout.getChildCount(); i++) {
			CheckBox tag = (CheckBox) typeTagLayout.getChildAt(i);
			if (tag.isChecked()) {
				TypeModel typeModel = new TypeModel();
				typeModel.setName(tag.getText().toString());
				selectTypeModels.add(typeModel);
			}
		}
		dismiss();
		selectResultListener.selectResult(startPriceEdit.getText().toString().trim(),
				endPriceEdit.getText().toString().trim(), checkedDistance(distanceGroup), selectTypeModels);
	}

	public void setSelectResultListener(SelectResultListener selectResultListener) {
		this.selectResultListener = selectResultListener;
	}

	public interface SelectResultListener {
		void selectResult(String startPrice, String endPrice, String distance, ArrayList<TypeModel> selectTypeModels);
	}
}
