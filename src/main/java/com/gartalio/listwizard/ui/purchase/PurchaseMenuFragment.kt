/*
 * Dialog that offers reward ads and purchasable products, then closes itself after any choice.
 * onViewCreated wires up the rewards, the billing manager, the product observer and the cancel
 * button in that order. The observer needs billingManager set first, and an exception at any step
 * is logged and skips the steps after it. The product list is rebuilt each time unownedProducts
 * emits while the view is alive.
 */
package com.gartalio.listwizard.ui.purchase

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.gartalio.listwizard.R

class PurchaseMenuFragment : DialogFragment() {

    val TAG = "PurchaseFragment"
    /**
     * Set in setUpBillingManager; later steps dereference it with !!.
     */
    var billingManager: BillingModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(TAG, "onViewCreated")
        try {
            setUpRewards()
            setUpBillingManager()
            setUpObservers()
            setUpCancel()
        } catch (e: Exception) {
            Log.e(TAG, "failed set up product menu", e)
        }
    }

    private fun setUpRewards() {
        requireView().findViewById<RecyclerView>(R.id.recycler_rewards)?.let {
            // Choosing a reward shows its ad and closes the dialog.
            it.adapter = RewardAdapter { rewardId ->
                Log.i(TAG, "request ad for reward $rewardId")
                RewardsManager.showAdForReward(requireActivity(), rewardId)
                finish()
            }
        }
    }

    private fun setUpBillingManager() {
        BillingManager.getInstance(requireContext()).also {
            // Called before the observer is attached to unownedProducts.
            it.initializeBillingInfo()
            billingManager = it
        }
    }

    private fun setUpObservers() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        billingManager!!.unownedProducts.observe(viewLifecycleOwner) { products ->
            Log.i(TAG, "new products: ${products.map{it.product}}")
            setUpProductRecycler(products)
        }
    }

    private fun setUpCancel() {
        requireView().findViewById<View>(R.id.cancel_button).setOnClickListener {
            finish()
        }
    }

    private fun setUpProductRecycler(list: List<AppProductDetails>) {

        // Measures the recycler at its current width with unbounded height, then pins
        // layoutParams.height to the measured height.
        requireView().findViewById<RecyclerView>(R.id.recycler_products)?.let { recycler ->

            recycler.measure(
                View.MeasureSpec.makeMeasureSpec(
                    recycler.width,
                    View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.UNSPECIFIED
            )
            val listHeight = recycler.measuredHeight

            recycler.layoutParams.height = listHeight
            recycler.adapter = ProductAdapter(list) {
                // A failure to launch the purchase shows a toast; the dialog closes either way.
                try {
                    Log.i(TAG, "launch billing flow for ${it.product.id}")
                    billingManager!!.launchBillingFlow(requireActivity(), it)
                } catch (e: Exception) {
                    Log.e(TAG, "failed start billing flow for ${it.product.id}")
                    Toast.makeText(requireContext(), R.string.something_wrong, Toast.LENGTH_SHORT).show()
                }
                finish()
            }

            // An empty list hides the recycler and shows the empty text instead.
            recycler.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        }

        requireView().findViewById<View>(R.id.empty_list_text)?.visibility = if (list.isEmpty())
            View.VISIBLE else View.GONE
    }

    private fun finish() {
        // Closing is delegated to the host activity's back handling.
        requireActivity().onBackPressed()
    }
}
