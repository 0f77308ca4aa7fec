/*
 * Pages through a list of ProBean entries, inflating one page per position with a Glide-loaded
 * image, a title and content text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.ProBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ProPagerAdapter extends PagerAdapter {

    private List<ProBean> pros = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context context;

    /**
     * The inflater is built once from the given context and reused for every page.
     */
    public ProPagerAdapter(List<ProBean> pros, Context context) {
        this.pros = pros;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pros.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflated with no parent and then added to the container by hand; the view itself is
        // returned as the page key.
        View view = inflater.inflate(R.layout.layout_pro_vp, null);

        ImageView image = view.findViewById(R.id.iv_pro_item);
        TextView title = view.findViewById(R.id.tv_pro_item_title);
        TextView content = view.findViewById(R.id.tv_pro_item_content);

        Glide.with(context).load(pros.get(position).getSrc()).into(image);

        title.setText(pros.get(position).getTitle());
        content.setText(pros.get(position).getContent());

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, so the container holds only live
        // pages.
        container.removeView((View) object);
    }

    public class ProPageHolder {
        public ImageView image;
        public TextView title;
        public TextView content;
    }
}
