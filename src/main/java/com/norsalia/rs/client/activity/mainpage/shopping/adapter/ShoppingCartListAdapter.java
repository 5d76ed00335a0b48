/*
 * Shows a shopping cart grouped by seller: each list row is one seller key, holding one nested
 * view per goods item, with a seller check box above the goods check boxes. Check state lives both
 * in the widgets and in flag maps keyed by position and by CheckBox. Click listeners flip the
 * stored flags, while checked-change listeners send money changes to mHandler and seller-wide
 * state to cartHandler. A Boolean tag on each CheckBox tells its checked-change listener whether
 * to cascade upward, so code that sets boxes itself first sets the tag to false, and the listener
 * sets it back to true. Deleting goes through a confirm dialog and then an async task whose result
 * is reported to cartHandler.
 */
package com.norsalia.rs.client.activity.mainpage.shopping.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norsalia.jy.base.utils.Tools;
import com.norsalia.rs.client.activity.mainpage.shop.GoodsItemDetail;
import com.norsalia.rs.client.activity.mainpage.shopping.ShoppingCartActivity;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ShoppingCartGoodsModel;
import com.norsalia.rs.client.activity.mainpage.shopping.net.DeleteGoodsAsyncTask;
import com.norsalia.rs.client.common.CommonApplication;
import com.norsalia.rs.client.common.view.CustomDialog;
import com.norsalia.rs.client.main.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购物车列表适配器
 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
public class ShoppingCartListAdapter extends BaseAdapter implements
		CustomDialog.ToDoListener, DeleteGoodsAsyncTask.DeleteGoodsListener {
	// Must be an Activity, because a tap on a goods view casts it to Activity to open the detail
	// page.
	private Context context;
	// One dialog is shared by every delete button; each tap stores the cart code and position in
	// it before showing it.
	private CustomDialog customDialog;
	private LayoutInflater mInflater;
	// Receives money changes: arg1 1 or 2 with price times quantity when a goods box is checked or
	// unchecked, or arg2 1 or 2 with the unit price when a checked item's count goes up or down.
	private Handler mHandler;
	// Receives what 1 with a Boolean obj telling whether every seller box is checked, and an empty
	// message 2 after a delete succeeds.
	private Handler cartHandler;
	// Row order; getView maps position n to keys.get(n), and refreshList appends to this same list
	// object, so the caller's list changes too.
	private ArrayList<String> keys;
	// Read only when a goods view is first built, to choose between the delete button and the
	// quantity controls.
	private boolean isDelete = false;
	private Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsModelsMap;

	// Position to that seller's goods check boxes, in the order their views were added.
	Map<Integer, ArrayList<CheckBox>> checkBoxMap = new HashMap<Integer, ArrayList<CheckBox>>();
	Map<Integer, CheckBox> fatherCheckBoxMap = new HashMap<Integer, CheckBox>();
	// The list object handed out by getCheckedGoodsModel, kept up to date by GoodsCheckListener.
	private ArrayList<ShoppingCartGoodsModel> checkedGoodsModel = new ArrayList<ShoppingCartGoodsModel>();

	// Goods views per position; the edit toggle walks these to swap the delete button and the
	// quantity controls.
	private Map<Integer, ArrayList<View>> childViewMaps = new HashMap<Integer, ArrayList<View>>();
	// Stored seller check state; the seller click listener flips this value rather than reading
	// the box.
	private Map<Integer, Boolean> fatherCheckFlagMap = new HashMap<Integer, Boolean>();
	// Stored goods check state, keyed by the CheckBox instance itself.
	private Map<CheckBox, Boolean> childCheckFlagMap = new HashMap<CheckBox, Boolean>();
	// Each seller row keeps its own view, so its goods views, boxes and edit state stay with it.
	private Map<Integer, View> rowViewMap = new HashMap<Integer, View>();

	@SuppressLint("UseSparseArrays")
	public ShoppingCartListAdapter(
			Context context,
			Map<String, ArrayList<ShoppingCartGoodsModel>> shoppingCartGoodsModelsMap,
			ArrayList<String> keys, Handler mHandler, Handler cartHandler) {

		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.keys = keys;
		this.cartHandler = cartHandler;
		this.mHandler = mHandler;

		this.shoppingCartGoodsModelsMap = shoppingCartGoodsModelsMap;

		// The prompt text is fixed; only the cart code and position change per delete.
		customDialog = new CustomDialog(context, R.style.myDialogTheme);
		customDialog.setToDoListener(this);
		customDialog.setContentText("是否删除该商品?");

		fatherCheckBoxMap.clear();
		checkBoxMap.clear();
	}

	// Merges new data into the shared map: an unseen seller key is appended as a new last row, and
	// a known seller gets the new goods appended to its existing list.
	public void refreshList(
			Map<String, ArrayList<ShoppingCartGoodsModel>> temp_shoppingCartGoodsModelMaps) {
		for (String key : temp_shoppingCartGoodsModelMaps.keySet()) {
			if (!keys.contains(key)) {
				keys.add(key);
				shoppingCartGoodsModelsMap.put(key,
						temp_shoppingCartGoodsModelMaps.get(key));
			} else {
				// 如果有相同商家，则合并
				ArrayList<ShoppingCartGoodsModel> tempSCG = temp_shoppingCartGoodsModelMaps
						.get(key);
				ArrayList<ShoppingCartGoodsModel> scg = shoppingCartGoodsModelsMap
						.get(key);
				// Appending, not replacing, lets getView add views only for the new tail: with 2
				// goods shown and 1 added, the next bind inflates just one view for index 2.
				for (int i = 0; i < tempSCG.size(); i++) {
					scg.add(tempSCG.get(i));
				}
				shoppingCartGoodsModelsMap.put(key, scg);

			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The list recycles no row into another seller's position (see rowViewMap).
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemViewHolder itemViewHolder;

		// The framework's convertView is ignored; a position always gets back the view first built
		// for it.
		convertView = rowViewMap.get(position);
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = mInflater.inflate(R.layout.shopping_cart_item, null);
			itemViewHolder.selectAll = (CheckBox) convertView
					.findViewById(R.id.check_box);
			itemViewHolder.itemType = (TextView) convertView
					.findViewById(R.id.goods_type);
			itemViewHolder.editText = (TextView) convertView
					.findViewById(R.id.edit_text);
			itemViewHolder.shopCartGoodsLayout = (LinearLayout) convertView
					.findViewById(R.id.shopcart_goods_layout);
			itemViewHolder.selectAll.setTag(true);
			itemViewHolder.editText.setTag(1);
			convertView.setTag(itemViewHolder);
			// The row is cached before it is filled, and later binds only add goods views to it.
			rowViewMap.put(position, convertView);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}

		String key = keys.get(position);
		ArrayList<ShoppingCartGoodsModel> shoppingCartGoodsModels = shoppingCartGoodsModelsMap
				.get(key);
		if(shoppingCartGoodsModels != null) {
			// Each seller's list is expected to be non-empty, because its first goods supplies the
			// shop name.
			itemViewHolder.itemType.setText(shoppingCartGoodsModels.get(0)
					.getShopName());
			
			if (!childViewMaps.containsKey(position)) {
				ArrayList<View> views = new ArrayList<View>();
				childViewMaps.put(position, views);
			}
			// With 3 goods and an empty layout, the three passes add indexes 0, 1 and 2; on a
			// later bind the child count already equals the size, so nothing is added.
			for (int i = 0; i < shoppingCartGoodsModels.size(); i++) {
				// Goods views are only ever added, never removed: each pass adds the first goods not
				// yet shown. The row view is this position's own, so the goods views it holds are
				// this seller's.
				if (itemViewHolder.shopCartGoodsLayout.getChildCount() < shoppingCartGoodsModels
						.size()) {
					View view = mInflater.inflate(
							R.layout.shopping_cart_item_detail, null);
					final ShoppingCartGoodsModel shoppingCartGoodsModel = shoppingCartGoodsModels
							.get(itemViewHolder.shopCartGoodsLayout.getChildCount());
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 打开商品详情页面
							Intent goodsIntent = new Intent(context, GoodsItemDetail.class);
							goodsIntent.putExtra("goodsKey", shoppingCartGoodsModel.getGoodskey());
							goodsIntent.putExtra("shopKey", shoppingCartGoodsModel.getShopKey());
							CommonApplication.startActvityWithAnim((Activity) context, goodsIntent);
						}
					});
					// Registers the goods box in checkBoxMap before the view joins the layout.
					initGoodsViewData(view, shoppingCartGoodsModel, position);
					childViewMaps.get(position).add(view);
					itemViewHolder.shopCartGoodsLayout.addView(view);
				}
			}
		}

		// A position has one row view, so one seller CheckBox.
		if (!fatherCheckBoxMap.containsKey(position)) {
			fatherCheckBoxMap.put(position, itemViewHolder.selectAll);
		}
		if (!fatherCheckFlagMap.containsKey(position)) {
			fatherCheckFlagMap.put(position, false);
		}
		final int tempPos = position;
		// The stored flag, not the box's state, decides the new value; every goods box is then
		// forced to match, and its flag too.
		itemViewHolder.selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox c = (CheckBox) v;
				Boolean isCheck = fatherCheckFlagMap.get(tempPos);
				if (isCheck) {
					isCheck = false;
				} else {
					isCheck = true;
				}
				c.setChecked(isCheck);
				fatherCheckFlagMap.put(tempPos, isCheck);
				ArrayList<CheckBox> cbs = checkBoxMap.get(tempPos);
				for (int i = 0; i < cbs.size(); i++) {
					cbs.get(i).setChecked(isCheck);
					childCheckFlagMap.put(cbs.get(i), isCheck);
				}
				// Rebinding runs the restore below, so every box matches the flags again.
				notifyDataSetChanged();
			}
		});
		// Attached before the restore below, so a restore that changes the box also runs this
		// cascade.
		itemViewHolder.selectAll.setOnCheckedChangeListener(new ItemCheckAllListener(tempPos));
		// Restores the stored flag on every bind, so the box shows what the clicks last stored.
		itemViewHolder.selectAll.setChecked(fatherCheckFlagMap.get(tempPos));

		// The tag holds the edit state: 1 means normal (quantity shown) and 2 means edit (delete
		// shown). It is set to 1 when the row view is made, so edit mode survives
		// notifyDataSetChanged.
		itemViewHolder.editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read once before the loop, so every goods view switches the same
				// way; with no goods views the text and tag stay unchanged.
				int state = (Integer) v.getTag();
				TextView tempView = (TextView) v;

				ArrayList<View> views = childViewMaps.get(tempPos);
				for (int i = 0; i < views.size(); i++) {
					View view = views.get(i);
					if (state == 1) {
						tempView.setText("完成");
						v.setTag(2);
						view.findViewById(R.id.delete_button).setVisibility(
								View.VISIBLE);
						view.findViewById(R.id.num_layout).setVisibility(
								View.GONE);
					} else {
						tempView.setText("编辑");
						v.setTag(1);
						view.findViewById(R.id.delete_button).setVisibility(
								View.GONE);
						view.findViewById(R.id.num_layout).setVisibility(
								View.VISIBLE);
					}
				}
			}
		});
		return convertView;
	}

	// Fills one goods view, registers its CheckBox under pos, and wires its check, quantity and
	// delete handlers to this model.
	private void initGoodsViewData(View view, final ShoppingCartGoodsModel shoppingCartGoodsModel, final int pos) {
		ArrayList<CheckBox> checkBoxs;

		if (checkBoxMap.containsKey(pos)) {
			checkBoxs = checkBoxMap.get(pos);
		} else {
			checkBoxs = new ArrayList<CheckBox>();
			checkBoxMap.put(pos, checkBoxs);
		}

		LinearLayout numLayout;// 商品数量的父布局
		ImageView itemImg;// 商品的图片
		TextView deleteImg;// 删除图标
		TextView itemName;// 商品名称
		TextView itemPrice;// 商品价格
		TextView itemNum;// 商品数量
		ImageView NumDecrease;// 商品数量减法
		ImageView numIncrease;// 商品数量加法
		TextView guigeText; // 商品规格
		final CheckBox checkBox;// 每个项的checkbox

		numLayout = (LinearLayout) view.findViewById(R.id.num_layout);
		itemImg = (ImageView) view.findViewById(R.id.item_img);
		deleteImg = (TextView) view.findViewById(R.id.delete_button);
		// The delete handler reads the model from this tag rather than from the enclosing method.
		deleteImg.setTag(shoppingCartGoodsModel);
		itemName = (TextView) view.findViewById(R.id.item_title);
		itemPrice = (TextView) view.findViewById(R.id.item_price);
		itemNum = (TextView) view.findViewById(R.id.edit_num);

		NumDecrease = (ImageView) view.findViewById(R.id.edit_num_down);
		numIncrease = (ImageView) view.findViewById(R.id.edit_num_up);
		guigeText = (TextView) view.findViewById(R.id.guige_text);

		checkBox = (CheckBox) view.findViewById(R.id.check_box);
		checkBoxs.add(checkBox);

		// True lets a check change by the user cascade up to the seller box; cascades from above
		// set it to false first.
		checkBox.setTag(true);
		checkBox.setOnCheckedChangeListener(new GoodsCheckListener(itemNum, pos, shoppingCartGoodsModel));
		if (!childCheckFlagMap.containsKey(checkBox)) {
			childCheckFlagMap.put(checkBox, false);
		}
		final ArrayList<CheckBox> tempCbs = checkBoxs;
		final int tempPos = pos;
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;

				// Flips the stored flag, then checks the box to match. The seller flag becomes
				// true only when every goods flag in this row is true.
				Boolean isChecked = childCheckFlagMap.get(cb);
				if (isChecked) {
					isChecked = false;
				} else {
					isChecked = true;
				}
				cb.setChecked(isChecked);
				childCheckFlagMap.put(cb, isChecked);
				boolean isAllCheck = true;
				for (int i = 0; i < tempCbs.size(); i++) {
					if (!childCheckFlagMap.get(tempCbs.get(i))) {
						isAllCheck = false;
					}
				}
				fatherCheckFlagMap.put(tempPos, isAllCheck);
				notifyDataSetChanged();
			}
		});
		NumDecrease.setOnClickListener(new NumChangeOnClickListener(checkBox,
				shoppingCartGoodsModel, itemNum));
		numIncrease.setOnClickListener(new NumChangeOnClickListener(checkBox,
				shoppingCartGoodsModel, itemNum));
		// New views follow the adapter-wide isDelete, not the row's edit tag.
		if (isDelete()) {
			numLayout.setVisibility(View.GONE);
			deleteImg.setVisibility(View.VISIBLE);
		} else {
			deleteImg.setVisibility(View.GONE);
			numLayout.setVisibility(View.VISIBLE);
		}

		// 加载商品图片
		String newUrl = Tools.getSmallPicUrl(shoppingCartGoodsModel.getGoodspicurl(), 1);
		// The default image shows while loading and on error.
		Picasso.with(context).load(newUrl).error(R.drawable.goods_shop_list_default_img).placeholder(R.drawable.goods_shop_list_default_img).into(itemImg);
		
		// 商品数量
		itemNum.setText( shoppingCartGoodsModel.getNum());
		// 商品名称
		itemName.setText( shoppingCartGoodsModel.getGoodsname());
		// 商品价格
		itemPrice.setText(shoppingCartGoodsModel.getSkuPrice());
		// Empty strings and the literal text "null" count as no specification, so the label is
		// hidden.
		if (shoppingCartGoodsModel.getSpecification() != null
				&& !shoppingCartGoodsModel.getSpecification().equals("")
				&& !shoppingCartGoodsModel.getSpecification().equals("null")) {
			guigeText.setVisibility(View.VISIBLE);
			guigeText.setText(shoppingCartGoodsModel.getSpecification());
		} else {
			guigeText.setVisibility(View.GONE);
		}
		
		deleteImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShoppingCartGoodsModel shoppingCartGoodsModel=(ShoppingCartGoodsModel)v.getTag();
				// The dialog keeps the cart code until doSomething reads it.
				customDialog.setObjectKey(shoppingCartGoodsModel.getCartcode());
				customDialog.setPos(tempPos);
				customDialog.show();
			}
		});
	}

	/**
	 * 检查checkbox是否全部选中
	 */
	private void isAllCheckBoxChecked(int pos) {
		// Syncs the seller box with its goods boxes. Checking the seller box here runs
		// ItemCheckAllListener, which does nothing because the goods are already all checked, and
		// then reports all sellers to cartHandler.
		ArrayList<CheckBox> checkBoxs = checkBoxMap.get(pos);
		boolean isAllChecked = true;

		for (int i = 0; i < checkBoxs.size(); i++) {

			if (!checkBoxs.get(i).isChecked()) {

				isAllChecked = false;
			}

		}

		CheckBox fatherCheckBox = fatherCheckBoxMap.get(pos);

		if (isAllChecked && !fatherCheckBox.isChecked()) {
			fatherCheckBox.setChecked(true);
			isParentBoxAllCheck();
		} else if (!isAllChecked && fatherCheckBox.isChecked()) {
			fatherCheckBox.setChecked(false);
			// Unchecking one goods item also clears the screen-wide select-all box directly, with
			// no handler message.
			ShoppingCartActivity.selectAll.setChecked(false);
		}

	}

	/**
	 * 得到选中的商品
	 */
	public ArrayList<ShoppingCartGoodsModel> getCheckedGoodsModel() {
		return checkedGoodsModel;
	}

	// 检查父类的checkbox是否全部选中
	private void isParentBoxAllCheck() {

		// Sends what 1 with true only when every registered seller box is checked.
		boolean isAllCheck = true;
		for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {

			CheckBox checkBox = entry.getValue();

			if (!checkBox.isChecked()) {
				isAllCheck = false;
			}
		}

		Message msg = new Message();
		msg.what = 1;
		msg.obj = isAllCheck;
		cartHandler.sendMessage(msg);

	}

	// 检查子类的checkbox是否全部选中
	private boolean isChildAllCheck(ArrayList<CheckBox> checkBoxs) {

		// Null entries are skipped, so they count as checked.
		boolean isChildAllCheck = true;
		for (int i = 0; i < checkBoxs.size(); i++) {

			CheckBox checkBox = checkBoxs.get(i);
			if (checkBox != null && !checkBox.isChecked()) {
				isChildAllCheck = false;
			}
		}
		return isChildAllCheck;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * 子项全选触发的操作
	 */
	class ItemCheckAllListener implements CompoundButton.OnCheckedChangeListener {
		int pos;

		public ItemCheckAllListener(int pos) {
			this.pos = pos;
		}

		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// False means this change came from parentSelectAll, so the checked branch skips the
			// report to cartHandler.
			boolean isSendHandler = (Boolean) v.getTag();
			ArrayList<CheckBox> checkBoxs = checkBoxMap.get(pos);
			boolean isChildAllCheck = isChildAllCheck(checkBoxs);

			if (isChecked) {
				// Checks every goods box only if some are unchecked. When the seller box was
				// checked by isAllCheckBoxChecked, the goods are already all checked and nothing
				// happens.
				if (!isChildAllCheck) {
					for (int i = 0; i < checkBoxs.size(); i++) {
						// False stops each goods listener from calling isAllCheckBoxChecked back
						// while the whole group changes.
						checkBoxs.get(i).setTag(false);
						checkBoxs.get(i).setChecked(true);
					}

					if (isSendHandler) {
						isParentBoxAllCheck();
					}
					v.setTag(true);
				}
			} else {
				// Unchecks the goods only when all are checked. When one goods unchecks and so
				// unchecks the seller box, the other goods keep their state.
				if (isChildAllCheck) {
					for (int i = 0; i < checkBoxs.size(); i++) {
						checkBoxs.get(i).setTag(false);
						checkBoxs.get(i).setChecked(false);
					}
					isParentBoxAllCheck();
					v.setTag(true);
				}
			}
		}

	}

	/**
	 * 选中或取消所有商家的checkbox
	 */
	public void parentSelectAll(boolean isChecked) {

		// Checks or unchecks every seller box, which cascades to their goods through
		// ItemCheckAllListener. It acts only when the boxes don't already all match; an empty map
		// does nothing.
		boolean isItemAllCheck = isParentAllCheck(fatherCheckBoxMap);
		if (isChecked) {
			if (!isItemAllCheck && fatherCheckBoxMap.size() > 0) {
				for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap
						.entrySet()) {
					CheckBox checkBox = entry.getValue();
					// False stops the checked branch of ItemCheckAllListener from reporting to
					// cartHandler.
					checkBox.setTag(false);
					checkBox.setChecked(true);
				}

			}
		} else {
			if (isItemAllCheck && fatherCheckBoxMap.size() > 0) {
				for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap
						.entrySet()) {
					CheckBox checkBox = entry.getValue();
					checkBox.setTag(false);
					checkBox.setChecked(false);
				}
			}
		}
		// The click listeners toggle the stored flags, so they follow the boxes changed here.
		for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {
			fatherCheckFlagMap.put(entry.getKey(), entry.getValue().isChecked());
			for (CheckBox child : checkBoxMap.get(entry.getKey())) {
				childCheckFlagMap.put(child, child.isChecked());
			}
		}
	}

	// Returns true for an empty map, which is why callers also test the size.
	private boolean isParentAllCheck(Map<Integer, CheckBox> fatherCheckBoxMap) {
		boolean isAllCheck = true;
		if (fatherCheckBoxMap.size() > 0) {
			for (Map.Entry<Integer, CheckBox> entry : fatherCheckBoxMap.entrySet()) {
				CheckBox checkBox = entry.getValue();
				if (!checkBox.isChecked()) {
					isAllCheck = false;
				}
			}
		}
		return isAllCheck;
	}

	/**
	 * 该方法是修改商品数量触发的事件
	 */
	class NumChangeOnClickListener implements View.OnClickListener {
		TextView itemNum;
		CheckBox checkBox;
		ShoppingCartGoodsModel shoppingCartGoodsModel;

		public NumChangeOnClickListener(CheckBox checkBox, ShoppingCartGoodsModel shoppingCartGoodsModel,
				TextView itemNum) {
			this.shoppingCartGoodsModel = shoppingCartGoodsModel;
			this.itemNum = itemNum;
			this.checkBox = checkBox;

		}

		@Override
		public void onClick(View v) {
			// The model's count is the source, and it must parse as an int.
			int goodsNum = Integer.parseInt(shoppingCartGoodsModel.getNum());
			Message msg = new Message();
			switch (v.getId()) {
			case R.id.edit_num_down:
				// At 1 the count stays the same and arg2 stays 0, yet a checked item still sends a
				// message.
				if (goodsNum != 1) {
					goodsNum--;
					msg.arg2 = 2;
				}
				break;
			case R.id.edit_num_up:
				goodsNum++;
				msg.arg2 = 1;
				break;
			}

			// Only checked items affect the total, so the message carries just the unit price for
			// the step of one.
			if (checkBox.isChecked()) {
				double d = Double.parseDouble(shoppingCartGoodsModel.getSkuPrice());
				BigDecimal priceBig = new BigDecimal(d);
				msg.obj = priceBig.doubleValue();
				mHandler.sendMessage(msg);
			}
			// The TextView and the model are updated after the message, so both show the new
			// count.
			itemNum.setText(String.valueOf(goodsNum));
			shoppingCartGoodsModel.setNum(String.valueOf(goodsNum));
		}
	}

	private class GoodsCheckListener implements
			CompoundButton.OnCheckedChangeListener {
		TextView goodsNum;
		int pos;
		ShoppingCartGoodsModel shoppingCartGoodsModel;

		public GoodsCheckListener(TextView goodsNum, int pos,
				ShoppingCartGoodsModel shoppingCartGoodsModel) {
			this.goodsNum = goodsNum;
			this.pos = pos;
			this.shoppingCartGoodsModel = shoppingCartGoodsModel;
		}

		@Override
		public void onCheckedChanged(CompoundButton v, boolean isChecked) {
			// Read before the tag is reset to true at the end, so one false tag suppresses just
			// one cascade.
			boolean isCheckParentCheck = (Boolean) v.getTag();
			Message msg = new Message();
			if (isChecked) {
				msg.arg1 = 1;
				checkedGoodsModel.add(shoppingCartGoodsModel);
			} else {
				msg.arg1 = 2;
				checkedGoodsModel.remove(shoppingCartGoodsModel);
			}
			// The count comes from the on-screen TextView, which NumChangeOnClickListener keeps in
			// step with the model.
			int num = Integer.valueOf(goodsNum.getText().toString());
			double d = Double.parseDouble(shoppingCartGoodsModel.getSkuPrice());
			BigDecimal priceBig = new BigDecimal(d);
			BigDecimal numBig = new BigDecimal(num);
			// Price "19.9" and count 2 give about 39.8, which mHandler receives with arg1 1 on
			// check or 2 on uncheck.
			msg.obj = priceBig.multiply(numBig).doubleValue();
			mHandler.sendMessage(msg);

			if (isCheckParentCheck) {
				// Skipped when a seller-level change set the tag to false.
				isAllCheckBoxChecked(pos);
			}
			v.setTag(true);
		}
	}

	private class ItemViewHolder {
		CheckBox selectAll;
		TextView itemType;
		TextView editText;
		LinearLayout shopCartGoodsLayout;
	}

	/**
	 * 确定删除商品触发的事件
	 */
	@Override
	public void doSomething() {
		// Runs when the delete is confirmed; the cart code is the one stored when the delete
		// button was tapped.
		DeleteGoodsAsyncTask deleteGoodsAsyncTask = new DeleteGoodsAsyncTask();
		deleteGoodsAsyncTask.setCartcode(customDialog.getObjectKey());
		deleteGoodsAsyncTask.setDeleteGoodsListener(this);
		deleteGoodsAsyncTask.execute((Void) null);
		// The dialog closes once the task is started, without waiting for its result.
		customDialog.dismiss();
	}

	@Override
	public void deleteGoodResult(String resultCode) {
		// Only result code "0" is treated as success, and it triggers message 2 on cartHandler. Any
		// other code is ignored. A null resultCode would throw here.
		if (resultCode.equals("0")) {
			cartHandler.sendEmptyMessage(2);
		}
	}
}
