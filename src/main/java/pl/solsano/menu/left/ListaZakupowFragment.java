/*
 * Builds the shopping list from today's dishes, placing each product in one flat list and each
 * dish in a map by id, which the adapter uses to group products under their dish. The bought state
 * lives on each Product, together with the diet day of its last tap. A tap flips the state, stamps
 * the current diet day and saves the product.
 */
package pl.solsano.menu.left;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import pl.solsano.adapters.ListaZakupowAdapter;
import pl.solsano.classes.Dish;
import pl.solsano.classes.MyApplication;
import pl.solsano.classes.Product;
import pl.solsano.dietypremium.R;

/**
 * Shopping list for today's dishes, products grouped under their dish. A tap marks a product
 * bought for today's diet day; a product bought on another day shows as not bought.
 */
public class ListaZakupowFragment extends Fragment {

    private MyApplication app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lista_zakupow, container, false);
        app = (MyApplication) getActivity().getApplication();
        final int dzienDiety = app.getKtoryDzienDiety();

        ArrayList<Product> produkty = new ArrayList<Product>();
        HashMap<Long, Dish> dishMap = new HashMap<Long, Dish>();
        // The +1 matches the main screen's first tab, which shows diet day getKtoryDzienDiety() +
        // 1.
        for (Dish dish : app.getListaDanByDay(dzienDiety + 1)) {
            dishMap.put(dish.getId(), dish);
            for (Product product : dish.getListaProduktowzBazy()) {
                // The reset is only in memory. The stored product keeps its old flag until it is
                // tapped.
                if (product.getLastBuyingDietaDay() != dzienDiety) {
                    product.setBuyed(0);
                }
                produkty.add(product);
            }
        }

        final ListaZakupowAdapter adapter = new ListaZakupowAdapter(getActivity(), produkty, dishMap);
        ListView listView = (ListView) rootView.findViewById(R.id.listViewZakupy);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Product product = adapter.getItem(position);
                // Flips 1 to 0; any other value becomes 1.
                product.setBuyed(product.getBuyed() == 1 ? 0 : 1);
                // The stamp keeps the mark on this diet day. Once the day changes, the check above
                // shows the product as not bought.
                product.setLastBuyingDietaDay(dzienDiety);
                // Saved at once, so the mark survives leaving the screen.
                product.save();
                adapter.notifyDataSetChanged();
            }
        });
        return rootView;
    }
}
