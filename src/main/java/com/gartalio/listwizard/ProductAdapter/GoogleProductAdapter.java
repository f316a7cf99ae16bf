/*
 * Shows purchasable products from a list of SkuDetails in a RecyclerView and starts a Google Play
 * purchase when a row is tapped. Each row puts the title, description and price into one text
 * view. On every bind the adapter gives the holder a click listener, and the holder passes its own
 * clicks to that listener. The listener builds billing parameters for the clicked row and hands
 * them, with the activity, to the billing client. A null product list shows as an empty list.
 */
package com.gartalio.listwizard.ProductAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.gartalio.listwizard.MainActivity;
import com.gartalio.listwizard.R;

import java.util.List;

public class GoogleProductAdapter extends RecyclerView.Adapter<GoogleProductAdapter.MyViewHolder>
{
    /**
     * Provides the context for inflating rows and is the activity passed to launchBillingFlow.
     */
    final MainActivity m_mainActivity;
    final List<SkuDetails> m_skuDetailsList;
    final BillingClient m_billingClient;

    public GoogleProductAdapter(MainActivity p_mainActivity, List<SkuDetails> p_skuDetailsList, BillingClient p_billingClient)
    {
        m_mainActivity=p_mainActivity;
        m_skuDetailsList=p_skuDetailsList;
        m_billingClient=p_billingClient;
    }
    @NonNull
    @Override
    public GoogleProductAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view;
        try
        {
            // Inflating with attachToParent false leaves adding the row to the parent up to
            // RecyclerView.
            view= LayoutInflater.from(m_mainActivity.getBaseContext()).inflate(R.layout.layout_google_product_item, parent, false);
            return new MyViewHolder(view);
        }
        catch (Exception e)
        {
            // If inflation throws, a plain View is used; findViewById finds no product text view
            // in it, so m_tvProductDisplay is null and onBindViewHolder returns early for that
            // row.
            view= new View(m_mainActivity);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GoogleProductAdapter.MyViewHolder holder, int position)
    {
        if (m_skuDetailsList==null) return;
        if (holder.m_tvProductDisplay==null) return;
        if (m_skuDetailsList.get(position)==null) return;
        // For title "Pro", description "No ads" and price "$0.99" the row reads "Pro. No ads
        // $0.99".
        holder.m_tvProductDisplay.setText(m_skuDetailsList.get(position).getTitle() + ". " + m_skuDetailsList.get(position).getDescription() + " " + m_skuDetailsList.get(position).getPrice());
        // The listener is replaced on each bind, and it indexes the list with the position
        // reported at click time rather than the bound position, so a recycled holder buys the
        // product it currently shows.
        holder.setProductClickListener((v,clickedPosition) ->
        {
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(m_skuDetailsList.get(clickedPosition)).build();
            m_billingClient.launchBillingFlow(m_mainActivity, billingFlowParams);
        });
    }

    @Override
    public int getItemCount()
    {
        if (m_skuDetailsList!=null) return m_skuDetailsList.size();
        else return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        final TextView m_tvProductDisplay;
        GoogleProductClickListener m_iProductClickListener;
        public void setProductClickListener(GoogleProductClickListener p_IProductClickListener)
        {
            m_iProductClickListener=p_IProductClickListener;
        }
        public MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            m_tvProductDisplay=itemView.findViewById(R.id.txt_product_Name);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v)
        {
            // getBindingAdapterPosition gives the holder's position in this adapter at the moment
            // of the click.
            m_iProductClickListener.onProductClickListener(v,getBindingAdapterPosition());
        }
    }
}
