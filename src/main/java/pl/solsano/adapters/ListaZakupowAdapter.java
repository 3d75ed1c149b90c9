/*
 * Renders a shopping list of products grouped by dish, where each row shows the product name with
 * its quantity text and a bought icon. getView passes the previous product to initializeViews,
 * which shows a dish header only when the dish id differs from the previous row's. Grouping
 * therefore needs the list ordered so that each dish's products sit next to each other. dishMap
 * supplies the meal number and short description for every header.
 */
package pl.solsano.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.solsano.classes.Dish;
import pl.solsano.classes.Product;
import pl.solsano.dietypremium.R;

public class ListaZakupowAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<Product> objects = new ArrayList<>();
    /**
     * Static and shared by every adapter; set to the dish id of the last row bound.
     */
    private static Long lastDishId = new Long(-1);
    /**
     * Must hold an entry for every dish id whose header is shown, or the get in initializeViews
     * returns null and the call on it throws.
     */
    private HashMap<Long, Dish> dishMap;

    public ListaZakupowAdapter(Context context, ArrayList<Product> data, HashMap<Long, Dish> dishMap) {
        this.context = context;
        layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Keeps the caller's list reference, so changes the caller makes are shown after
        // notifyDataSetChanged.
        this.objects = data;
        this.dishMap = dishMap;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Product getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to recycle; its holder travels as the tag
        // and is reused afterwards.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listazakupow,
                    null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.mainlayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
            viewHolder.textDishName = (TextView) convertView.findViewById(R.id.textDishName);
            viewHolder.imageView9 = (ImageView) convertView.findViewById(R.id.imageView9);
            viewHolder.textDishDescription = (TextView) convertView.findViewById(R.id.textDishDescription);
            viewHolder.textViewProduct = (TextView) convertView.findViewById(R.id.textViewProduct);
            viewHolder.imageViewOk = (ImageView) convertView.findViewById(R.id.imageViewOk);

            convertView.setTag(viewHolder);
        }
        // Position 0 has no previous product, so its header is always shown.
        if (position > 0) {
            initializeViews(getItem(position), getItem(position - 1), (ViewHolder) convertView.getTag());
        } else {
            initializeViews(getItem(position), null, (ViewHolder) convertView.getTag());
        }

        return convertView;
    }

    private void initializeViews(Product object, Product previousObject, ViewHolder holder) {

        // the dish header is shown only above the first product of each dish
        if (previousObject != null && previousObject.getDishId() == object.getDishId()) {
            holder.mainlayout.setVisibility(View.GONE);
        } else {
            // The visibility must be set back explicitly because a recycled row may have had its
            // header hidden. Example: meal 2 gives the posilek string followed by " 2".
            holder.mainlayout.setVisibility(View.VISIBLE);
            holder.textDishName.setText(context.getString(R.string.posilek) + " " + dishMap.get(object.getDishId()).getDanie());
            holder.textDishDescription.setText(dishMap.get(object.getDishId()).getKrotkiOpis());
        }
        lastDishId = object.getDishId();
        String prod = object.getNazwa() + " - " + object.getIloscOpis();

        holder.textViewProduct.setText(prod);

        // Only a getBuyed() value of 1 shows the bought icon; any other value shows the unbought
        // one.
        if (object.getBuyed() == 1) {
            holder.imageViewOk.setImageResource(R.drawable.ok_enable_small);

        } else {
            holder.imageViewOk.setImageResource(R.drawable.ok_disable_small);

        }


    }

    /**
     * Caches the shopping row's views found by id.
     */
    protected class ViewHolder {

        private ImageView imageView9;
        private ImageView imageViewOk;
        private LinearLayout mainlayout;

        private TextView textDishName;
        private TextView textDishDescription;
        private TextView textViewProduct;

    }


}
