/*
 * Binds a list of ParamListItem rows into a RecyclerView and reports taps back through
 * ParamAdapterListener. Row width and whether the color swatch shows depend on the resistorType
 * given at construction, which takes the ParamDialogFragment ITEM_TYPE constants. Each tap hands
 * the listener the tapped item's id, not its position.
 */
package info.talmetor.resistormanager.param;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.talmetor.resistormanager.R;

import java.util.List;

public class ParamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and may be null. It is read at bind and click time, so changes to the list
     * show only once RecyclerView is told of them.
     */
    private List<ParamListItem> dataset;
    private ParamAdapterListener listener;

    private int resistorType;
    private int paramType;

    public ParamAdapter(List<ParamListItem> dataset, ParamAdapterListener listener, int resistorType,
                        int paramType) {
        this.dataset = dataset;
        this.listener = listener;
        this.resistorType = resistorType;
        this.paramType = paramType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_param, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ParamListItem item = dataset.get(position);

        ViewGroup.LayoutParams layoutParams = viewHolder.llBackground.getLayoutParams();
        // Layout params width is in pixels: standard rows are 400 wide, and anything else, SMD
        // included, is 200.
        switch (resistorType) {
            case ParamDialogFragment.ITEM_TYPE_STANDART:
                layoutParams.width = 400;
                break;
            case ParamDialogFragment.ITEM_TYPE_SMD:
            default:
                layoutParams.width = 200;
                break;
        }
        viewHolder.llBackground.setLayoutParams(layoutParams);

        // Only standard resistors show the swatch; GONE also drops its space from the row.
        viewHolder.vColor.setVisibility(resistorType == ParamDialogFragment.ITEM_TYPE_STANDART ? View.VISIBLE : View.GONE);
        viewHolder.vColor.setBackgroundColor(ColorWrapper.getColorByCode(item.getColor()));
        viewHolder.tvPrimary.setText(item.getCode());
        viewHolder.tvSecondary.setText(item.getValueTitle());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty one.
        return dataset != null ? dataset.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llBackground;
        private View vColor;
        private TextView tvPrimary;
        private TextView tvSecondary;

        public ViewHolder(View itemView) {
            super(itemView);

            llBackground = itemView.findViewById(R.id.llBackground_ListItemSmdFragment);
            vColor = itemView.findViewById(R.id.vColor_ListItemSmdFragment);
            tvPrimary = itemView.findViewById(R.id.tvPrimary_SmdListItem);
            tvSecondary = itemView.findViewById(R.id.tvSecondary_SmdListItem);

            llBackground.setOnClickListener(this:: onListItemClick);
        }

        private void onListItemClick(View view) {
            // getLayoutPosition gives the row as currently laid out, and the item's own id goes to
            // the listener. ParamDialogFragment then uses that id as a list index.
            listener.onItemClick(dataset.get(getLayoutPosition()).getId());
        }
    }

    public interface ParamAdapterListener {
        void onItemClick(int id);
    }

}
