package sdk.ad.cpu.core.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nx.sdk.coinad.duad.DUNativeCpuTabFragment;

/**
 * A click on a row of the content list opens its content item; ad slots (type 2) handle their own
 * clicks.
 */
public class ItemClickListener implements View.OnClickListener {
    public DUNativeCpuTabFragment.CpuAdapter adapter;
    public DUNativeCpuTabFragment.CpuItemHolder holder;

    public ItemClickListener(DUNativeCpuTabFragment.CpuAdapter adapter, DUNativeCpuTabFragment.CpuItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        CpuDataItem item = adapter.getItem(position);
        if (item.type == 1) {
            item.data.handleClick(v);
        }
    }
}
