/*
 * Renders each ORDERS entry as a row with contact, time, order number, status, a coloured total,
 * and either one product or a horizontal strip of products. getView reuses the holder kept in the
 * row tag and resets every visibility it toggles, because recycled rows keep the previous order's
 * state. The status text depends on the OrderType given at construction. Taps on the row, on the
 * more icon and on any product in the strip all reach one OnOrderClickListener with the row
 * position.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.model.ORDERS;
import com.telnotix.util.CurrencySymbol;
import com.telnotix.util.DefaultImageDisplayer;
import com.telnotix.util.PriceUtils;

import java.util.List;

public class NewOrdersListAdapter extends BaseAdapter {

	/**
	 * Holds only the strip adapter from the latest multi-product bind; each such bind creates a
	 * new one.
	 */
	private TradeGoodsAdapter tradeGoodsAdapter;
	private Context context;
	public List<ORDERS> orders;
	private OnOrderClickListener orderClickListener = null;
	private LayoutInflater inflater;
	private OrderType orderType;

	public NewOrdersListAdapter(Context context, List<ORDERS> orders, OrderType orderType) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
		this.orderType = orderType;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public ORDERS getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_orderlist, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ORDERS order = orders.get(position);

		// Only the first row hides firstView; the else branch is needed, or a recycled first row
		// would stay hidden at another position.
		if (position == 0) {
			holder.firstView.setVisibility(View.GONE);
		} else {
			holder.firstView.setVisibility(View.VISIBLE);
		}

		//联系电话
		holder.tvOrderlistContact.setText(order.getMobile());
		//下单时间
		holder.tvOrderlistTime.setText(order.getTime());
		//订单号
		holder.tvOrderlistSn.setText(order.getSn());
		//PAYED 类别显示类别文字，其他显示订单状态
		if (orderType == OrderType.PAYED) {
			// In PAYED lists, every row shows the list type's own label instead of the order's
			// status label.
			holder.tvOrderlistStatus.setText(orderType.getTypeStr());
		} else {
			holder.tvOrderlistStatus.setText(order.getLabel_order_status());
		}


		// Closed and cancelled orders hide the more icon, so those rows offer no tap on it;
		// tapping the row itself still reports clicks.
		if (order.getOrder_status_code().equals(OrderType.CLOSED.getType()) || order.getOrder_status_code().equals(OrderType.CANCELED.getType())) {
			holder.ivOrderlistMore.setVisibility(View.GONE);
		} else {
			holder.ivOrderlistMore.setVisibility(View.VISIBLE);
		}
		// 已抢单，显示已成交图标
		if (order.getIs_grab() == 1) {
			holder.ivOrderlistDeal.setVisibility(View.VISIBLE);
		} else {
			holder.ivOrderlistDeal.setVisibility(View.GONE);
		}

		String amount;
		//判断订单状态，如果是未付款，显示订单总金额；
		if (order.getOrder_status_code().equals(OrderType.AWAIT_PAY.getType())) {
			amount = order.getFormated_order_amount();
		} else {
			// Otherwise, a positive order_amount shows the formatted total and a negative one
			// shows the zero-amount string. Only a zero order_amount falls through to the surplus
			// and money_paid fields.
			if (PriceUtils.parsePrice(order.getOrder_amount()) != 0) {
				if (PriceUtils.parsePrice(order.getOrder_amount()) > 0) {
					amount = order.getFormated_order_amount();
				} else {
					amount = context.getString(R.string.amount_symbol_zero);
				}
			} else {
				// With order_amount zero, a surplus of 0 shows the money paid, and money_paid of 0
				// shows the surplus. When both are nonzero, e.g. surplus 3.5 and money paid 10,
				// the row shows the currency symbol followed by 13.5 as formatted by
				// PriceUtils.formatTwoDecimals. Both fields must parse as numbers, or parsing
				// throws NumberFormatException.
				if (Double.parseDouble(order.getSurplus()) == 0) {
					amount = order.getFormated_money_paid();
				} else {
					if (Double.parseDouble(order.getMoney_paid()) == 0) {
						amount = order.getFormated_surplus();
					} else {
						String sum = PriceUtils.formatTwoDecimals(Float.parseFloat(order.getSurplus()) + Float.parseFloat(order.getMoney_paid()));
						amount = CurrencySymbol.getSymbol(context) + sum;
					}
				}
			}
		}
		String numCostText = CurrencySymbol.format(context.getString(R.string.total_some_goods_total_some_price), new Object[]{order.getNumber(), amount});
		// The span covers the last amount.length() characters, so it colours the amount only when
		// the formatted text ends with it. For example, a 20-character text with a 6-character
		// amount colours indices 14 to 20.
		int firstIndex = numCostText.length() - amount.length();
		int lastIndex = amount.length() + firstIndex;
		SpannableString msp = new SpannableString(numCostText);
		msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color)), firstIndex, lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.tvOrderlistNumCost.setText(msp);

		// One product shows its name and thumbnail, more than one shows the horizontal strip, and
		// an empty goods list hides both areas.
		if (order.getGoodslist().size() == 1) {
			holder.llSingleOrderlistGoods.setVisibility(View.VISIBLE);
			holder.llMultipleOrderlistGoods.setVisibility(View.GONE);
			holder.tvTradeOrderlistName.setText(order.getGoodslist().get(0).getName());
			DefaultImageDisplayer.getInstance().displayImage3(holder.ivSingleOrderlistGoods, order.getGoodslist().get(0).getImg().getThumb());
		} else if (order.getGoodslist().size() > 1) {
			holder.llSingleOrderlistGoods.setVisibility(View.GONE);
			holder.llMultipleOrderlistGoods.setVisibility(View.VISIBLE);
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			holder.rlvOrderlistGoods.setLayoutManager(layoutManager);
			// A new horizontal layout manager and adapter are set on every bind in this branch, so
			// a recycled row shows this order's products.
			tradeGoodsAdapter = new TradeGoodsAdapter(context, order.getGoodslist());
			holder.rlvOrderlistGoods.setAdapter(tradeGoodsAdapter);
			tradeGoodsAdapter.setOnItemClickListener(new TradeGoodsAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position1) {
					if (orderClickListener != null) {
						// The tapped product's index position1 is not passed on; the listener gets
						// the order's row position, as it does for the row and the more icon.
						orderClickListener.onOrderClick(view, position);
					}
				}
			});
		} else {
			holder.llSingleOrderlistGoods.setVisibility(View.GONE);
			holder.llMultipleOrderlistGoods.setVisibility(View.GONE);
		}

		//订单操作
		holder.ivOrderlistMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (orderClickListener != null) {
					orderClickListener.onOrderClick(view, position);
				}
			}
		});

		holder.llOrderlistItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (orderClickListener != null) {
					orderClickListener.onOrderClick(view, position);
				}
			}
		});

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.first_view) View firstView;
		@BindView(R.id.tv_orderlist_contact) TextView tvOrderlistContact;
		@BindView(R.id.iv_orderlist_deal) ImageView ivOrderlistDeal;
		@BindView(R.id.tv_orderlist_status) TextView tvOrderlistStatus;
		@BindView(R.id.tv_orderlist_time) TextView tvOrderlistTime;
		@BindView(R.id.tv_orderlist_sn) TextView tvOrderlistSn;
		@BindView(R.id.iv_single_orderlist_goods) ImageView ivSingleOrderlistGoods;
		@BindView(R.id.tv_trade_orderlist_name) TextView tvTradeOrderlistName;
		@BindView(R.id.ll_single_orderlist_goods) LinearLayout llSingleOrderlistGoods;
		@BindView(R.id.rlv_orderlist_goods) RecyclerView rlvOrderlistGoods;
		@BindView(R.id.ll_multiple_orderlist_goods) LinearLayout llMultipleOrderlistGoods;
		@BindView(R.id.tv_orderlist_num_cost) TextView tvOrderlistNumCost;
		@BindView(R.id.iv_orderlist_more) ImageView ivOrderlistMore;
		@BindView(R.id.ll_orderlist_item) LinearLayout llOrderlistItem;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Replaces only the list reference; getCount and getView read the new list on their next call.
	 */
	public void setOrders(List<ORDERS> orders) {
		this.orders = orders;
	}

	public void setOnOrderClickListener(OnOrderClickListener listener) {
		orderClickListener = listener;
	}

	public interface OnOrderClickListener {
		public void onOrderClick(View v, int position);
	}
}
