/*
 * Fills a ListView with pay-log Items. getView inflates the records_item layout, found by resource
 * name, when no recycled row is passed in. It then writes each field into a TextView that is
 * looked up by id name. Multiple converts the paid amount into game coins.
 */
package com.cyravan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyravan.common.Item;

import java.util.List;

/**
 * Rows of the recharge records screens: order, amount and status, with the details in
 * records_relative, hidden until the row is tapped.
 */
public class Adapter_list extends BaseAdapter {
	private Context context;
	private List<Item> list;
	/**
	 * Game coins per unit of amount, used only for the records_goods line.
	 */
	private int Multiple;

	public Adapter_list(Context context, List<Item> list, int Multiple) {
		this.context = context;
		this.list = list;
		this.Multiple = Multiple;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when convertView is null; recycled rows are reused and every
			// field is rewritten below.
			convertView = LayoutInflater.from(context).inflate(context.getResources()
					.getIdentifier("records_item", "layout", context.getPackageName()), null);
		}
		Item item = list.get(position);
		text(convertView, "records_billno", "订单号：" + item.getBillno());
		text(convertView, "records_amount", "金额：" + item.getAmount() + "元");
		// Only the status "1" shows success; any other value, null included, shows failure.
		text(convertView, "records_status", "1".equals(item.getStatus()) ? "成功" : "失败");
		String goods;
		try {
			// The cast applies before the multiplication, so the fraction is dropped first: an
			// amount of "12.5" with Multiple 10 gives 12 × 10 = 120, not 125. A null or
			// non-numeric amount throws, and the coin text is left blank.
			goods = String.valueOf((int) Double.parseDouble(item.getAmount()) * Multiple);
		} catch (Exception e) {
			goods = "";
		}
		text(convertView, "records_goods", "游戏币：" + goods);
		text(convertView, "records_time", "时间：" + item.getTime());
		text(convertView, "records_paytype", "支付方式：" + item.getPaytype());
		return convertView;
	}

	/**
	 * Resolves the view id by name in this row on every call, then sets its text.
	 */
	private void text(View row, String id, String text) {
		((TextView) row.findViewById(context.getResources().getIdentifier(id, "id",
				context.getPackageName()))).setText(text);
	}
}
