/*
 * Supplies the rows of the left navigation drawer. The list holds eight fixed entries, each a
 * title and an icon built once in the constructor from string and drawable resources. getView
 * chooses between a normal and a blocked row layout by position, using flags read from
 * MyApplication at the moment a row is inflated, then fills in the icon and title. Each entry's
 * index is also its id, so the order of the add calls decides which index each entry has.
 */
package pl.solsano.menu.left;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pl.solsano.classes.MyApplication;
import pl.solsano.dietypremium.R;

public class NavigationDrawerListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries in drawer order. Indexes 3, 4 and 5 are the ones getView may show with the blocked
     * layout.
     */
    private ArrayList<ItemObject> lista;
    private MyApplication app;

    private boolean isPremium = false;


    public NavigationDrawerListAdapter(Context context, MyApplication app, boolean isPremium){
        this.context = context;
        this.lista = new ArrayList<ItemObject>();
        this.app = app;
        this.isPremium = isPremium;
        // This order must match the position checks in getView. Index 3 is
        // R.string.informatorWartosciDiety, 4 is R.string.Ulubione and 5 is R.string.listaZakupow.
        lista.add(new ItemObject(context.getString(R.string.planDnia), R.drawable.target_small));
        lista.add(new ItemObject(context.getString(R.string.przypomnienia), R.drawable.microphine_small));
        lista.add(new ItemObject(context.getString(R.string.kalkulatorZapotrzebowania), R.drawable.kalkulator_small));
        lista.add(new ItemObject(context.getString(R.string.informatorWartosciDiety), R.drawable.notebook_small));
        lista.add(new ItemObject(context.getString(R.string.Ulubione), R.drawable.heart_small));
        lista.add(new ItemObject(context.getString(R.string.listaZakupow), R.drawable.shopping_bag_small));
        lista.add(new ItemObject(context.getString(R.string.poradyZywienia), R.drawable.porady_small));
        lista.add(new ItemObject(context.getString(R.string.ustawienia), R.drawable.settings_small));
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list index, so ids stay meaningful only while the constructor's order is
        // unchanged.
        return position;
    }
    /**
     * Pairs a display title with a drawable resource id for one drawer row. Its fields are set
     * only in the constructor here.
     */
    public class ItemObject {
        int resources;
        String name;

        public ItemObject(String n, int res) {
            name = n;
            resources = res;
        }

        public String getName(){
            return name;
        }

        public int getResources(){
            return resources;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when a fresh row is inflated. A convertView handed back by the
        // list is reused as it is, and only its icon and title are rewritten.
        if(convertView == null){
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Entries 3 and 5 open only for premium users. Everyone else gets the blocked layout
            // for them.
            if(position==3||position==5){
                if(app.isIfPremiumUser()){
                    convertView = mInflater.inflate(R.layout.item_drawer_list, null);
                }
                else
                    convertView = mInflater.inflate(R.layout.item_drawer_list_blocked, null);
            }
            else if(position==4){
                // Entry 4 opens for premium users, or once the isIfProtigerFacebookLike flag is
                // set, which UlubioneZaslepkaFragment does when its button is clicked.
                if(app.isIfProtigerFacebookLike()||app.isIfPremiumUser()){
                    convertView = mInflater.inflate(R.layout.item_drawer_list, null);
                }
                else
                    convertView = mInflater.inflate(R.layout.item_drawer_list_blocked, null);
            }
            else{
                convertView = mInflater.inflate(R.layout.item_drawer_list, null);

            }

        }

        // Both row layouts must contain these two ids, because the results are used without a null
        // check.
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imageItem);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.textItemName);

        imgIcon.setImageResource(lista.get(position).getResources());
        txtTitle.setText(lista.get(position).getName());

        return convertView;
    }
}
