/*
 * Shows categories in a list grouped under letter headers taken from each category's pinyin, for
 * use with an alphabetical index. buildSectionIndex and getView both derive letters with
 * getSectionLetter and compare each item with its neighbour, so the list must already be sorted by
 * pinyin for each letter to form one block. letterPositions and sections stay null until
 * buildSectionIndex is called, and they are not rebuilt when categories changes.
 */
package com.telnotix.hamster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.CATEGORY;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CategoryLetterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public List<CATEGORY> categories;

    /**
     * Maps a section letter to the position of its first item; only buildSectionIndex fills it.
     */
    public HashMap<String, Integer> letterPositions;
    /**
     * Same length as categories; holds the letter at each section start and null at every other
     * position.
     */
    public String[] sections;

    public CategoryLetterAdapter(Context context, List<CATEGORY> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    // Records the first position of each section letter
    public void buildSectionIndex() {
        letterPositions = new HashMap<String, Integer>();
        sections = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            String currentLetter = this.getSectionLetter(categories.get(i).getPinyin());
            // The sentinel " " never equals a result of getSectionLetter, so position 0 always
            // starts a section.
            String previousLetter = i - 1 >= 0 ? this.getSectionLetter(categories.get(i - 1).getPinyin()) : " ";
            // Example: pinyin "an", "ao", "bei" give letters A, A, B, so letterPositions becomes
            // {A=0, B=2} and sections becomes [A, null, B]. If a letter reappears later in the
            // list, put overwrites it with the later position.
            if (!previousLetter.equals(currentLetter)) {
                String sl = this.getSectionLetter(categories.get(i).getPinyin());
                letterPositions.put(sl, i);
                sections[i] = sl;
            }
        }
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CategoryHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.category_letter_list_item, null);
            holder = new CategoryHolder();
            holder.alphaText = (TextView) view.findViewById(R.id.alpha);
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.parentNameText = (TextView) view.findViewById(R.id.parent_name);
            holder.topView = view.findViewById(R.id.item_top);
            holder.shortLine = view.findViewById(R.id.bottom_short_line);
            holder.longLine = view.findViewById(R.id.bottom_long_line);
            holder.checkIcon = (ImageView) view.findViewById(R.id.iv_category_click);
            view.setTag(holder);
        } else {
            holder = (CategoryHolder) view.getTag();
        }

        // Chosen categories show the check mark; the others use INVISIBLE, which keeps the icon's
        // space in the layout.
        if (categories.get(i).isChoose()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(categories.get(i).getCat_name());

        // A null or empty parent path hides the parent line and clears its text.
        if (TextUtils.isEmpty(categories.get(i).getAll_parent())) {
            holder.parentNameText.setVisibility(View.GONE);
            holder.parentNameText.setText("");
        } else {
            holder.parentNameText.setVisibility(View.VISIBLE);
            holder.parentNameText.setText(categories.get(i).getAll_parent());
        }

        String currentSectionLetter = this.getSectionLetter(categories.get(i).getPinyin());
        String previousLetter = i - 1 >= 0 ? this.getSectionLetter(categories.get(i - 1).getPinyin()) : " ";
        // The last row gets the " " sentinel as its next letter, so it always ends its section.
        String nextLetter = i + 1 <= categories.size() - 1 ? this.getSectionLetter(categories.get(i + 1).getPinyin()) : " ";

        // The header letter and top spacer appear only on the first row of a section.
        if (!previousLetter.equals(currentSectionLetter)) {
            holder.alphaText.setVisibility(View.VISIBLE);
            holder.alphaText.setText(currentSectionLetter);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.alphaText.setVisibility(View.GONE);
            holder.topView.setVisibility(View.GONE);
        }
        // The last row of a section gets the long bottom line; rows inside a section get the short
        // one.
        if (!nextLetter.equals(currentSectionLetter)) {
            holder.longLine.setVisibility(View.VISIBLE);
            holder.shortLine.setVisibility(View.GONE);
        } else {
            holder.longLine.setVisibility(View.GONE);
            holder.shortLine.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Maps a pinyin string to a section key: "-" gives "&", null or blank gives "#", an ASCII
     * letter as the first non-blank character gives that letter in upper case, and anything else
     * gives "#". Examples: "  beijing" gives "B" and "3d" gives "#".
     */
    private String getSectionLetter(String name) {

        if("-".equals(name)){
            return "&";
        }else{
            String Letter = "#";
            if (name == null)
                return Letter;
            else if (name.trim().length() == 0)
                return Letter;
            char leter = name.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            if (pattern.matcher(leter + "").matches())
                Letter = (leter + "").toUpperCase();
            return Letter;
        }
    }

    private class CategoryHolder {
        TextView alphaText;
        TextView nameText;
        TextView parentNameText;
        View topView;
        View shortLine;
        View longLine;
        ImageView checkIcon;
    }
}
