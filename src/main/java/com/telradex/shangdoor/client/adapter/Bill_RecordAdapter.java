/*
 * Renders account-history rows, turning each BillOrderBean into a time, a type label, a
 * description, an amount and a payment-way text. getView first resets the recycled row, then picks
 * the type label from changeCause. A second chain on changeCause and pattern then fills the
 * description, amount and payment-way views, and some branches hide the description or the amount.
 * judgeNull decides whether recharge descriptions add the wallet-balance sentence.
 */
package com.telradex.shangdoor.client.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telradex.shangdoor.client.R;
import com.telradex.shangdoor.client.client.utils.StringTools;
import com.telradex.shangdoor.client.protocol.beans.BillOrderResult.BillOrderBean;
import com.telradex.shangdoor.client.view.MyTextView;

import java.util.ArrayList;

public class Bill_RecordAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; getCount and getView read it directly, so changes to the caller's list
	 * appear when the list is redrawn.
	 */
	private ArrayList<BillOrderBean> datas;

	public Bill_RecordAdapter(Context mContext, ArrayList<BillOrderBean> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bill_record_item, null);
			holder = new ViewHolder();
			holder.tv_bill_record_infor = (MyTextView) convertView
					.findViewById(R.id.tv_bill_record_infor);
			holder.tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
			holder.tv_type = (MyTextView) convertView.findViewById(R.id.tv_type);
			holder.tv_order_price = (MyTextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.tv_pay_way_show = (MyTextView) convertView
					.findViewById(R.id.tv_pay_way_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的行可能被隐藏过，先恢复显示
		holder.tv_bill_record_infor.setVisibility(View.VISIBLE);
		// Only these two views are made visible again on reuse. The price and pay-way texts are
		// cleared; the other views keep their old text unless the branch below sets them.
		holder.tv_order_price.setVisibility(View.VISIBLE);
		holder.tv_order_price.setText("");
		holder.tv_pay_way_show.setText("");

		BillOrderBean billOrderBean = datas.get(position);
		// A null or empty time leaves tv_time untouched, so the row can still show the time of the
		// item it last displayed.
		if (!TextUtils.isEmpty(billOrderBean.time)) {
			String time = StringTools.getStrTime(billOrderBean.time);
			holder.tv_time.setText(time);
		}

		// 0、已充值；1、收入提成；2、代收现金;3、购买备品;4、已支付;5、已提现；6、赠送支付;12、已退款
		// 14、会员卡充值 16：会员卡赠送
		String changeCause = billOrderBean.changeCause;
		// Each comparison puts the literal first, so a null changeCause matches nothing; null and
		// unlisted codes such as "7" leave tv_type as it was.
		if ("0".equals(changeCause)) {
			holder.tv_type.setText("已充值");
		} else if ("1".equals(changeCause)) {
			holder.tv_type.setText("收入提成");
		} else if ("2".equals(changeCause)) {
			holder.tv_type.setText("代收现金");
		} else if ("3".equals(changeCause)) {
			holder.tv_type.setText("购买备品");
		} else if ("4".equals(changeCause)) {
			holder.tv_type.setText("已支付");
		} else if ("5".equals(changeCause)) {
			holder.tv_type.setText("已提现");
		} else if ("6".equals(changeCause)) {
			holder.tv_type.setText("赠送支付");
		} else if ("12".equals(changeCause)) {
			holder.tv_type.setText("已退款");
		}else if ("14".equals(changeCause)) {
			holder.tv_type.setText("会员卡充值");
		}else if ("16".equals(changeCause)) {
			holder.tv_type.setText("会员卡赠送");
		}

		String balance = billOrderBean.balance;
		String remark = billOrderBean.remark;
		String pattern = billOrderBean.pattern;
		String isDelete = billOrderBean.isDelete;


		// 0、已充值；1、收入提成；2、代收现金;3、购买备品;4、已支付;5、已提现
		// 支付方式，0:支付宝,1:银联,2、财付通（微信）
		if ("0".equals(changeCause)) {
			if ("0".equals(pattern)) {
				// 1、判断是否有钱包余额
				if (judgeNull(billOrderBean)) {
					holder.tv_bill_record_infor.setText("支付宝充值到账("+ remark + ")，账户余额增加"+ balance + "。钱包余额为"+billOrderBean.remainSum+"元。");
				} else {
					holder.tv_bill_record_infor.setText("支付宝充值到账("+ remark + ")，账户余额增加"+ balance + "。");
				}
			}
			if ("1".equals(pattern)) {
				if (judgeNull(billOrderBean)) {
					holder.tv_bill_record_infor.setText("银联充值到账("+ remark +")，账户余额增加"+ balance + "。钱包余额为"+billOrderBean.remainSum+"元。");
				} else {
					holder.tv_bill_record_infor.setText("银联充值到账("+ remark + ")，账户余额增加"+ balance + "。");
				}
			}
			if("5".equals(pattern)) {
				if (judgeNull(billOrderBean)) {
					holder.tv_bill_record_infor.setText("微信充值到账("+ remark +")，账户余额增加"+ balance + "。钱包余额为"+billOrderBean.remainSum+"元。");
				} else {
					holder.tv_bill_record_infor.setText("微信充值到账("+ remark + ")，账户余额增加"+ balance + "。");
				}
			}
			
			if ("3".equals(pattern)) {
				if (judgeNull(billOrderBean)) {
					holder.tv_bill_record_infor.setText("现金充值到账("+ remark +")，账户余额增加"+ balance + "。钱包余额为"+billOrderBean.remainSum+"元。");
				} else {
					holder.tv_bill_record_infor.setText("现金充值到账("+ remark + ")，账户余额增加"+ balance + "。");
				}
			}
			if ("4".equals(pattern)) {
				if (judgeNull(billOrderBean)) {
					holder.tv_bill_record_infor.setText("现金充值到账("+ remark +")，账户余额增加"+ balance + "。钱包余额为"+billOrderBean.remainSum+"元。");
				} else {
					holder.tv_bill_record_infor.setText("现金充值到账("+ remark + ")，账户余额增加"+ balance + "。");
				}
			}
		} else if ("1".equals(changeCause)) {
			holder.tv_bill_record_infor.setText("项目收入提成到账，账户余额增加"
					+ balance + "元。");
		} else if ("2".equals(changeCause)) {
			holder.tv_bill_record_infor.setText("代收现金到账，账户余额增加"
					+ balance + "元。");
		} else if ("3".equals(changeCause)) {
			holder.tv_bill_record_infor.setText("购买备品，账户余额减少"
					+ balance + "元。");
		} else if ("4".equals(changeCause)) {
			if ("0".equals(pattern)) {
				// Pattern "0" always writes the order line, even for an empty remark, while the
				// other payment patterns hide the description when remark is empty.
				holder.tv_bill_record_infor.setText("订单号："+remark);
				holder.tv_order_price.setText("支付"+balance+"元");
				holder.tv_pay_way_show.setText("支付宝支付");
			}else if("3".equals(pattern)) {
				if (TextUtils.isEmpty(remark)) {
					holder.tv_bill_record_infor.setVisibility(View.GONE);
				}else {
					holder.tv_bill_record_infor.setText("订单号："+remark);
				}
				holder.tv_order_price.setText("支付"+balance+"元");
				holder.tv_pay_way_show.setText("现金支付");
			} else if ("4".equals(pattern)) {
				if (TextUtils.isEmpty(remark)) {
					holder.tv_bill_record_infor.setVisibility(View.GONE);
				}else {
					holder.tv_bill_record_infor.setText("订单号："+remark);
				}
				holder.tv_order_price.setText("支付"+balance+"元");
				holder.tv_pay_way_show.setText("钱包支付");
			} else if ("5".equals(pattern)) {
				if (TextUtils.isEmpty(remark)) {
					holder.tv_bill_record_infor.setVisibility(View.GONE);
				}else {
					holder.tv_bill_record_infor.setText("订单号："+remark);
				}
				holder.tv_order_price.setText("支付"+balance+"元");
				holder.tv_pay_way_show.setText("财付通（微信）支付");
			}else if("2".equals(pattern)) {
				if (TextUtils.isEmpty(remark)) {
					holder.tv_bill_record_infor.setVisibility(View.GONE);
				}else {
					holder.tv_bill_record_infor.setText("订单号："+remark);
				}
				holder.tv_order_price.setText("支付"+balance+"元");
				holder.tv_pay_way_show.setText("财付通（微信）支付");
			}else if("6".equals(pattern)) {
				if (TextUtils.isEmpty(remark)) {
					holder.tv_bill_record_infor.setVisibility(View.GONE);
				}else {
					holder.tv_bill_record_infor.setText("订单号："+remark);
				}
				holder.tv_order_price.setText("支付"+balance+"元");
				holder.tv_pay_way_show.setText("会员卡支付");
			}
		} else if ("5".equals(changeCause)) {
			holder.tv_bill_record_infor.setText("提现成功，账户余额减少"
					+ balance + "元。");
			holder.tv_order_price.setVisibility(View.GONE);
			holder.tv_pay_way_show.setText("提现成功");
		}else if("12".equals(changeCause)) {
			if (TextUtils.isEmpty(remark)) {
				holder.tv_bill_record_infor.setVisibility(View.GONE);
			}else {
				holder.tv_bill_record_infor.setText("订单号："+remark);
			}
			// A refund is shown as money added to the member card.
			holder.tv_order_price.setText("会员卡增加"+balance+"元");
			holder.tv_pay_way_show.setText("平台返回");
		}else if("14".equals(changeCause)){		//会员卡充值
			// Pattern "0" hides the description when remark is empty; pattern "5" shows the remark
			// as a recharge number even if empty; any other pattern sets nothing.
			if("0".equals(pattern)){
				if (TextUtils.isEmpty(remark)) {
					holder.tv_bill_record_infor.setVisibility(View.GONE);
				}else {
					holder.tv_bill_record_infor.setText("订单号："+remark);
				}
				holder.tv_order_price.setText("会员卡增加"+balance+"元");
				holder.tv_pay_way_show.setText("会员卡充值");			
				
			}else if("5".equals(pattern)){
				holder.tv_bill_record_infor.setText("充值号："+remark);
				holder.tv_order_price.setText("会员卡增加"+balance+"元");
				holder.tv_pay_way_show.setText("微信充值");
			}
			
			
		}else if("16".equals(changeCause)){
			// A gift never shows a description, only the amount and a fixed payment-way text.
			holder.tv_bill_record_infor.setVisibility(View.GONE);
			holder.tv_order_price.setText("平台赠送"+balance+"元");
			holder.tv_pay_way_show.setText("平台赠送");
		}
		return convertView;
	}

	private class ViewHolder {
		private MyTextView tv_bill_record_infor;
		private MyTextView tv_time;
		private MyTextView tv_type;
		private MyTextView tv_order_price;
		private MyTextView tv_pay_way_show;
	}

	/**
	 * True only when remainSum has at least one character; null and "" both give false.
	 */
	private boolean judgeNull(BillOrderBean billOrderBean) {
		if (billOrderBean.remainSum != null
				&& !TextUtils.isEmpty(billOrderBean.remainSum)) {
			return true;
		} else {
			return false;
		}
	}
}
