/*
 * Shows the delivery areas bundled as a JSON array in a raw resource and returns the one the user
 * taps. onCreate reads and parses the whole file and fills a plain list with each entry's
 * areaName. A tap builds a ReceiveAddressModel from that entry's areaKey and areaName, puts it in
 * the result intent and finishes the page.
 */
package com.norsalia.rs.client.activity.mainpage.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.rs.client.activity.mainpage.shopping.model.ReceiveAddressModel;
import com.norsalia.rs.client.common.PlainPageActivity;
import com.norsalia.rs.client.main.R;

import java.util.Scanner;

/**
 * @类名: AreaList_New
 * @描述: 配送地区列表（随应用带的res/raw/areas.json），选中后以结果码10返回streetAddressModel
 */
public class AreaList_New extends PlainPageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showPage("选择配送地区");
		setPageText("请选择配送地区");
		// The \\A delimiter matches only at the start of input, so next() returns the whole stream
		// as one string for the JSON parser.
		final JSONArray areas = JSON.parseArray(new Scanner(getResources().openRawResource(R.raw.areas), "UTF-8")
				.useDelimiter("\\A").next());
		String[] areaNames = new String[areas.size()];
		for (int i = 0; i < areas.size(); i++) {
			areaNames[i] = areas.getJSONObject(i).getString("areaName");
		}
		ListView areaList = (ListView) findViewById(R.id.page_list);
		areaList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, areaNames));
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// areaNames was filled by index in array order, so the tapped position picks the
				// matching JSON entry.
				JSONObject area = areas.getJSONObject(position);
				ReceiveAddressModel addressModel = new ReceiveAddressModel();
				addressModel.setAreaKey(area.getString("areaKey"));
				addressModel.setAreaName(area.getString("areaName"));
				Intent data = new Intent();
				data.putExtra("streetAddressModel", addressModel);
				setResult(10, data);
				finish();
			}
		});
	}
}
