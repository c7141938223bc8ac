/*
 * Backs the pop-up filter lists of the tutor search with one adapter that can show price,
 * education, subject, city or area items. Each setter stores its list and marks it as current, so
 * getCount and getView read the list from the last setter called. The constructor's type picks the
 * row layout and decides whether the selection highlight is drawn. On a "root" list, a position
 * given to setSelectedPosition is highlighted once and then cleared.
 */
package com.ralretec.microcampus.ui.tutor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretec.microcampus.ui.tutor.model.AreaInfo;
import com.ralretec.microcampus.ui.tutor.model.City;
import com.ralretec.microcampus.ui.tutor.model.TutorEducation;
import com.ralretec.microcampus.ui.tutor.model.TutorPriceInfo;
import com.ralretec.microcampus.ui.tutor.model.TutorSubject;
import com.ralretec.zhangshangxiyou.R;

import java.util.ArrayList;
import java.util.List;

public class FindTutorPopAdapter extends BaseAdapter {

    /**
     * Selects which list is shown; it starts empty, so getCount is 0 until a setter runs.
     */
    private String currentType = "";
    /**
     * -1 means no highlighted row.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    /**
     * Fixed at construction: "price" and "root" use the left row layout with different selectors,
     * anything else uses the right row layout; only "root" draws the selection highlight.
     */
    private String type;

    private List<TutorPriceInfo> priceList = new ArrayList<TutorPriceInfo>();

    private List<TutorEducation> subjectList = new ArrayList<TutorEducation>();
    private List<City> areaList = new ArrayList<City>();

    private List<AreaInfo> childAreaList = new ArrayList<AreaInfo>();
    private List<TutorSubject> childSubjectList = new ArrayList<TutorSubject>();

    public FindTutorPopAdapter(Context context, String type) {
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    /**
     * Highlights that index on the next redraw; an index outside the list highlights nothing.
     */
    public void setSelectedPosition(int index) {
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // An unknown currentType falls through and keeps 0, so no rows are drawn.
        if (currentType.equals("subject")) {
            count = subjectList.size();
        } else if (currentType.equals("area")) {
            count = areaList.size();
        } else if (currentType.equals("price")) {
            count = priceList.size();
        } else if (currentType.equals("subject_child")) {
            count = childSubjectList.size();
        } else if (currentType.equals("area_child")) {
            count = childAreaList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int location) {
        // Returns the position itself as an Integer, not the model object; the data is reached
        // through the getters.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopItemHolder holder;

        if (convertView == null) {

            // Recycled views can be reused as they are because type never changes, so every row of
            // one adapter shares one layout.
            if(type.equals("price")){
                convertView = inflater.inflate(R.layout.find_tutor_left_item, null);
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_selector);
            }else if(type.equals("root")){
                convertView = inflater.inflate(R.layout.find_tutor_left_item, null);
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_selector);
            }else{
                convertView = inflater.inflate(R.layout.find_tutor_right_item, null);
            }

            holder = new PopItemHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text_root);
            convertView.setTag(holder);
        } else {
            holder = (PopItemHolder) convertView.getTag();
        }

        if (currentType.equals("subject")) {
            holder.label.setText(subjectList.get(position).getEducationName());
        } else if (currentType.equals("area")) {
            holder.label.setText(areaList.get(position).getCityName());
        } else if (currentType.equals("price")) {
            holder.label.setText(priceList.get(position).getPrice());
        } else if (currentType.equals("subject_child")) {
            holder.label.setText(childSubjectList.get(position).getSubjectName());
        } else if (currentType.equals("area_child")) {
            holder.label.setText(childAreaList.get(position).getAreaName());
        }

        if(type.equals("root")){
            // The highlight is one-shot: once the selected row is bound, selectedPosition resets
            // to -1 and the next pass draws it with the normal selector. E.g.
            // setSelectedPosition(2) colors row 2 as pressed in that redraw only.
            if (selectedPosition == position) {
                selectedPosition = -1;
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_pressed);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_tutor_item_left_selector);
            }
        }

        return convertView;
    }

    public void setPrice(List<TutorPriceInfo> priceList) {
        currentType = "price";
        // Keeps the caller's list reference, so later changes through it show on the next
        // notifyDataSetChanged.
        this.priceList = priceList;
        notifyDataSetChanged();
    }

    public List<TutorPriceInfo> getPrice() {
        return priceList;
    }

    public void setSubjects(List<TutorEducation> subjectList) {
        this.subjectList = subjectList;
        currentType = "subject";
        notifyDataSetChanged();
    }

    public List<TutorEducation> getSubjects() {
        return subjectList;
    }

    public void setAreas(List<City> areaList) {
        this.areaList = areaList;
        currentType = "area";
        notifyDataSetChanged();
    }

    public List<City> getAreas() {
        return areaList;
    }

    public List<AreaInfo> getChildAreas() {
        return childAreaList;
    }

    public void setChildAreas(List<AreaInfo> childAreaList) {
        this.childAreaList = childAreaList;
        currentType = "area_child";
        notifyDataSetChanged();
    }

    public List<TutorSubject> getChildSubjet() {
        return childSubjectList;
    }

    public void setChildSubjet(List<TutorSubject> childSubjectList) {
        this.childSubjectList = childSubjectList;
        currentType = "subject_child";
        notifyDataSetChanged();
    }

    /**
     * Holds the single label of a row so recycled views skip findViewById.
     */
    static class PopItemHolder {
        TextView label;
    }

}
