/*
 * Serves one page of an image grid from a shared array of drawable ids, where page index covers up
 * to 21 entries starting at index*21. Each cell is a centered ImageView inside a LinearLayout
 * built in code, recycled through a ViewHolder kept in the view's tag.
 */
package com.mitebex.gameplatform.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ExpressionAdapter extends BaseAdapter{

    private Context context;
    private int [] imageIds;
    private int index = 0;
    public ExpressionAdapter(Context context, int[] imageIds,int index){

        this.context = context;
        this.imageIds = imageIds;
        this.index = index;

    }
    @Override
    public int getCount() {
        // 每页最多21个表情
        int counts = 0;
        // Counts at most 21 ids from the page start; with 50 ids, page 2 starts at 42 and yields
        // 8, and a start past the end yields 0.
        for(int i=index*21;i<imageIds.length;i++) {
            if(counts==21){
                break;
            }
            counts++;
        }
        return counts;
    }

    @Override
    public Object getItem(int position) {
        // The position is offset by the page start, so position 0 on page 1 returns imageIds[21].
        return imageIds[position+index*21];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            holder.layout = new LinearLayout(context);//动态生成一个LinearLayout
            holder.layout.setGravity(Gravity.CENTER);//设置对齐方式
            holder.layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            holder.imageView = new ImageView(context);//动态生成一个ImageView
            holder.layout.addView(holder.imageView,new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView = holder.layout;//让 convertView 持有 LinearLayout 的引用
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();//根据 convertView 的Tag找到 holder
        }

        // Uses the same page offset as getItem, so the cell shows the id that getItem returns for
        // that position.
        holder.imageView.setImageResource(imageIds[position+index*21]);//加载表情图片



        return convertView;
    }

    private final class ViewHolder {
        ImageView imageView;
        LinearLayout layout;
    }
}
