/*
 * Lists brands under letter headers, where a group is a contiguous run of brands that share a
 * first letter, so the list must already be sorted. getFirstLetter reduces each brand's sort key
 * to one header letter. Both buildIndex and getView compare a brand's letter with its neighbours'
 * letters to find where a run starts and ends. buildIndex fills the two lookup fields; they stay
 * null until it is called and must be rebuilt after the list changes.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.Brand;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class BrandLetterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<Brand> brands;
	public String[] sectionLetters;
	public HashMap<String, Integer> letterPositions;
	final int viewTypeCount = 3;
	
	
	public BrandLetterAdapter(Context context,List<Brand> brands) {
		inflater = LayoutInflater.from(context);
		this.brands = brands;
	}
	
	/**
	 * sectionLetters has one slot per brand, but only the first brand of each run gets its letter
	 * and the other slots stay null. Example: letters A, A, B give {"A", null, "B"} and positions
	 * A→0, B→2. If a letter's run appears twice, the later start position is kept, because put
	 * overwrites.
	 */
	public void buildIndex() {
		letterPositions = new HashMap<String, Integer>();
        sectionLetters = new String[brands.size()];
        for (int i = 0; i < brands.size(); i++) {
            // 当前首字母
            String currentStr = getFirstLetter(brands.get(i).getSortLetters());
            // getFirstLetter never returns " ", so the first brand always starts a run.
            String prevStr = (i - 1) >= 0 ? getFirstLetter(brands.get(i - 1).getSortLetters())
                    : " ";
            if (!prevStr.equals(currentStr)) {
                String name = getFirstLetter(brands.get(i).getSortLetters());
                letterPositions.put(name, i);
                sectionLetters[i] = name;
            }
        }
    } 

	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		View view;
		if (convertView == null) {
            view = inflater.inflate(R.layout.brands_letter_list_item, null);
            holder = new BrandViewHolder();
            holder.alphaText = ((TextView) view.findViewById(R.id.alpha));
            holder.nameText = ((TextView) view.findViewById(R.id.name));
            holder.topView = view.findViewById(R.id.item_top);
            holder.shortLine = view.findViewById(R.id.bottom_short_line);
            holder.longLine = view.findViewById(R.id.bottom_long_line);
            holder.clickIcon = (ImageView) view.findViewById(R.id.iv_brand_click);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BrandViewHolder) view.getTag();
        }
		if (brands.get(position).isSelected()) {
			holder.clickIcon.setVisibility(View.VISIBLE);
		}else {
			holder.clickIcon.setVisibility(View.INVISIBLE);
		}
		holder.nameText.setText(brands.get(position).getBrandName());
        // The header and top view appear on the first brand of a run. The long bottom line marks
        // the last brand of a run and the short line marks the others. Example: for letters A, A,
        // B, row 0 gets a header and a short line, row 1 no header and a long line, and row 2 a
        // header and a long line.
        String currentStr = getFirstLetter(brands.get(position).getSortLetters());
        String prevStr = (position - 1) >= 0 ? getFirstLetter(brands
                .get(position - 1).getSortLetters()) : " ";
        String nextStr = (position + 1) <= (brands.size() - 1) ? getFirstLetter(brands
                .get(position + 1).getSortLetters()) : " ";
        if (!prevStr.equals(currentStr)) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(currentStr);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.alphaText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
        }

        if (!nextStr.equals(currentStr)) {
            holder.longLine.setVisibility(View.VISIBLE);
            holder.shortLine.setVisibility(View.GONE);
        } else {
            holder.longLine.setVisibility(View.GONE);
            holder.shortLine.setVisibility(View.VISIBLE);
        }

        return view;
	}
	
	/**
	 * Maps a sort key to a header. A null or blank key gives "#", exactly "-" gives "&", and
	 * otherwise the first non-space character is used, upper-cased if it is an ASCII letter, else
	 * "#". Example: " apple" gives "A" and "3M" gives "#".
	 */
	private String getFirstLetter(String str) {
        String letter = "#";
        if (str == null) {
            return letter;
        }
        if (str.equals("-")) {
            return "&";
        }
        if (str.trim().length() == 0) {
            return letter;
        }
        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            letter = (c + "").toUpperCase();
        }

        return letter;
    }
	
	private class BrandViewHolder {
		private TextView nameText;
		private TextView alphaText;
		private View topView;
		private View shortLine;
		private View longLine;
		private ImageView clickIcon;
	}

	@Override
	public int getViewTypeCount() {

		return viewTypeCount;
	}


}
