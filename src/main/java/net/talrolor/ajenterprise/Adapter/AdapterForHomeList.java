/*
 * Shows categories as rows with a name and a picture, one per entry of the list given at
 * construction. Each bind sets the row's name from the entry and has Glide load the entry's image
 * string into the row's image view.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForCategoryList;
import net.talrolor.ajenterprise.R;

public class AdapterForHomeList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    List<PojoForCategoryList> data = new ArrayList<>();
    Typeface typefaceRegular;

    public AdapterForHomeList(Context context, List<PojoForCategoryList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        holder1.list_name.setText(data.get(position).getCategoryName());
        // Glide fetches the image off the main thread and sets it on the view when it is ready. A
        // new load into a recycled view replaces any earlier request for that view, so each bind
        // starts its own load.
        String categoryImage = data.get(position).getImage();
        Glide.with(context)
                .load(categoryImage)
                .into(holder1.category_image);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView category_image;
        TextView list_name;

        /**
         * Both views are found once here, so each bind only sets text and starts an image load.
         */
        public MyHolder(View itemView) {
            super(itemView);
            category_image = (ImageView) itemView.findViewById(R.id.category_image);
            list_name = (TextView) itemView.findViewById(R.id.list_name);
        }
    }
}
