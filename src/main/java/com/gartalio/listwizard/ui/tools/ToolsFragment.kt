package com.gartalio.listwizard.ui.tools

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gartalio.listwizard.ConsentViewModel
import com.gartalio.listwizard.MainViewModel
import com.gartalio.listwizard.R
import com.google.android.ump.UserMessagingPlatform

class ToolsFragment : Fragment() {

    val TAG = "ToolsFragment"
    val viewModel : MainViewModel by activityViewModels()
    val consentViewModel : ConsentViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tools, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the consent container is looked up from the view, which is null before
        // onCreateView returns.
        setUpPrivacyConsentButton()
    }

    override fun onResume() {
        super.onResume()

        // Set on every resume, so the enabled state follows isLocalMode after returning from
        // another screen.
        view?.findViewById<View>(R.id.action_restore_recycled)?.apply {
            isEnabled = viewModel.isLocalMode
            setOnClickListener {
                val res = viewModel.restoreRecycledItems()
                Toast.makeText(requireContext(),
                    if (res) R.string.success_restore_recycled else R.string.failed_restore_recycled,
                    Toast.LENGTH_SHORT).show()
            }
        }

    }

    fun setUpPrivacyConsentButton() {

        view?.findViewById<View>(R.id.container_consent)?.apply {

            setOnClickListener {

                // The form reports failure through formError, and only then does the user get a
                // toast.
                UserMessagingPlatform.showPrivacyOptionsForm(requireActivity()) { formError ->
                    if (formError != null) {
                        Toast.makeText(
                            requireContext(),
                            R.string.failed_show_privacyform,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }

            consentViewModel.let {

                // The container stays GONE until the live data reports true; each later value
                // shows or hides it again.
                it.canShowPrivacyForm.observe(requireActivity()) {
                    canShowPrivForm ->

                    Log.i(TAG, "canshowprivacyform = $canShowPrivForm")
                    visibility = if (canShowPrivForm) View.VISIBLE else View.GONE
                }
            }
        }

    }


}
