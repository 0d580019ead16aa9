/*
 * Shows one row per VOLUME, with its attribute name and a tag flow of that volume's attribute
 * values, and passes tag taps to a registered listener. getView reuses the ViewHolder kept in the
 * row's tag. It copies the attr_list values into a string array and hands that array to a new
 * TagAdapter, which marks as selected the value equal to the volume's current attr_value. Each tap
 * callback carries both the tag index and the row index, so the listener can tell which volume and
 * which attribute entry were picked.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.VOLUME;
import com.telnotix.util.LogUtils;
import com.telnotix.util.flowlayout.FlowLayout;
import com.telnotix.util.flowlayout.TagAdapter;
import com.telnotix.util.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Set;

public class GoodsDetailSpecAdater extends BaseAdapter {
	private Context context;
	public ArrayList<VOLUME> volumes;
	/**
	 * Rebuilt on every getView call; each row's TagAdapter is built from the new array of its own
	 * call.
	 */
	private String[] attrValues;
	
	private OnSpecClickListener specClickListener = null;
	public String selectedValue;
	
	public GoodsDetailSpecAdater(Context context, ArrayList<VOLUME> volumes){
		this.context = context;
		this.volumes = volumes;
	}
	
	@Override
	public int getCount() {
		return volumes.size();
	}

	@Override
	public Object getItem(int position) {
		return volumes.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final because the anonymous tag adapter inflates each tag against holder.id_flowlayout.
		final ViewHolder holder;
		final VOLUME volume = volumes.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_detail_spec_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.spec_type_one.setText(volume.getAttr_name());
		
		attrValues = new String[volume.getAttr_list().size()];
		for (int i = 0; i < volume.getAttr_list().size(); i++) {
			attrValues[i] = volume.getAttr_list().get(i).getAttr_value();
		}
		
		LogUtils.logDebug("strs===" + attrValues.toString());
		final TagAdapter<String> adapter = new TagAdapter<String>(attrValues) {
			@Override
			public View getView(FlowLayout parent, int position, String attr_value) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.goods_spec_data_itme,
						holder.id_flowlayout, false);
				tv.setText(attr_value);
				return tv;
			}
			@Override
			public boolean isSelected(int position, String attr_value) {
				
				LogUtils.logDebug("strs===" + volume.getAttr_value());
				// A tag shows as selected only when its text exactly equals the volume's
				// attr_value; a null attr_value selects no tag.
				return attr_value.equals(volume.getAttr_value());
			}
		};
		
		holder.id_flowlayout.setAdapter(adapter);

		holder.id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
						if (specClickListener != null) {
							// tagPosition indexes both the tag array and attr_list, because the
							// array was filled from attr_list in the same order; position is the
							// row, i.e. the index into volumes.
							specClickListener.onSpecClick(view, tagPosition, position, volume.getAttr_name(), volume.getAttr_list().get(tagPosition).getAttr_id());
						}
						
						return true;
                    }
				});
		
		holder.id_flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {//选中监听
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
			}
		});
	
        return convertView;
    }
	
	
	static class ViewHolder {
		@BindView(R.id.spec_type_one) TextView spec_type_one;
		@BindView(R.id.id_flowlayout) TagFlowLayout id_flowlayout;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
	
	public void setOnSpecClickListener(OnSpecClickListener listener) {
		specClickListener = listener;
	}
	
	public interface OnSpecClickListener {
		public void onSpecClick(View v, int position, int parentPosition, String attr_name, String attr_id);
	}
	
}
