/*
 * Binds a list of sub-categories to rows that each show a name and an image loaded with Glide. The
 * rows set no click listener.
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

import net.talrolor.ajenterprise.PojoClass.PojoForSubCategoryList;
import net.talrolor.ajenterprise.R;

public class AdapterForSubCategoryList extends RecyclerView.Adapter<AdapterForSubCategoryList.MyHolder> {

    private LayoutInflater inflater;
    private Context context;
    List<PojoForSubCategoryList> data = new ArrayList<>();
    Typeface typefaceRegular;

    /**
     * The list is kept by reference, so changes the caller makes show up after a notify call on
     * this adapter.
     */
    public AdapterForSubCategoryList(Context context, List<PojoForSubCategoryList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.subcategory_list_item, parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;


    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {

        // Each bind reads the item at the given position and fills both views of the row.
        holder.list_name.setText(data.get(position).getName());

        // Glide loads the image in the background and tracks the request against the given
        // context's lifecycle before setting it into the row's ImageView.
        Glide.with(context)
                .load(data.get(position).getImage())
                .into(holder.subCategoryImage);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView list_name;
        ImageView subCategoryImage;

        public MyHolder(View itemView) {
            super(itemView);
            subCategoryImage = itemView.findViewById(R.id.subcategory_image);
            list_name = itemView.findViewById(R.id.subcategory_name);

        }
    }

}
