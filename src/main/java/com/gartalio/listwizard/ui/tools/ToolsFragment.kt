/*
 * Builds a settings screen. Its spinners write straight to the shared MainViewModel's listAdapter,
 * and its switches are backed by the app's private SharedPreferences. It also has a restart
 * button, a sign-in prompt, a restore-recycled-items action and a privacy options entry driven by
 * ConsentViewModel. The layout is inflated in onCreateView and wired in onViewCreated, while the
 * restore action is rewired on each onResume. Every spinner change goes through onSelected, which
 * refreshes the list after each pick.
 */
package com.gartalio.listwizard.ui.tools

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.gartalio.listwizard.BaseActivity
import com.gartalio.listwizard.ConsentViewModel
import com.gartalio.listwizard.MainActivity
import com.gartalio.listwizard.MainViewModel
import com.gartalio.listwizard.PermisionHelper
import com.gartalio.listwizard.R
import com.gartalio.listwizard.ReminderHelper
import com.gartalio.listwizard.databinding.FragmentToolsBinding
import com.google.android.ump.UserMessagingPlatform

class ToolsFragment : Fragment() {

    val TAG = "ToolsFragment"
    /**
     * Activity-scoped, so this fragment shares the listAdapter and login state with the host
     * activity and its other fragments.
     */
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
        setUpPrivacyConsentButton()
        // setUpPrivacyConsentButton finds its container through the fragment's view property, so
        // it must run after onCreateView has returned, as it does here.
        setUpSettings(FragmentToolsBinding.bind(view))
    }

    /**
     * Each control shows the current value of the member that reads it and changes that member.
     */
    private fun setUpSettings(binding: FragmentToolsBinding) {
        val lists = viewModel.listAdapter
        val prefs = requireContext().getSharedPreferences(BaseActivity.PREFS_NAME, Context.MODE_PRIVATE)

        val fontSizes = resources.getStringArray(R.array.font_sizes)
        // indexOf returns -1 when the stored size string is not in the array, and onSelected then
        // leaves the spinner's own default selection.
        binding.fontSizeSpinner.onSelected(fontSizes.indexOf(lists.get_listFontSize().toString())) {
            lists.set_listFontSize(fontSizes[it].toInt())
        }
        val sortOrders = listOf("normal", "alphabetical", "done")
        // Spinner positions follow sortOrders. Position 0 ("normal") turns advanced sorting off,
        // and positions 1 and 2 turn it on.
        binding.spinnerAdvancedSort.onSelected(sortOrders.indexOf(lists.sortOrder)) {
            lists.SetSortBy(sortOrders[it])
            lists.set_advancedSortEnabled(it != 0)
        }
        // These two-entry spinners map false to position 0 and true to position 1.
        binding.spinnerAdvancedColor.onSelected(if (lists.get_Color()) 1 else 0) { lists.set_Color(it != 0) }
        binding.spinnerListPrint.onSelected(if (lists.is_printOptionEnabled()) 1 else 0) {
            lists.set_printOptionEnabled(it != 0)
        }
        binding.staticSpinner.onSelected(if (lists.andDelimiter) 1 else 0) { lists.setAndDelimiter(it != 0) }

        binding.switchAddToTop.isChecked = prefs.getBoolean("addItemsToTop", false)
        binding.switchAddToTop.setOnCheckedChangeListener { _, on ->
            prefs.edit().putBoolean("addItemsToTop", on).apply()
        }
        binding.switchCalendar.isChecked = prefs.getBoolean("add_reminders_to_calendar", false)
        binding.switchCalendar.setOnCheckedChangeListener { _, on ->
            prefs.edit().putBoolean("add_reminders_to_calendar", on).commit()
            val reminders = ReminderHelper(requireContext())
            // Turning the switch off removes all reminders from the calendar. Turning it on copies
            // existing reminders only when ValidateReminderPermissions returns true.
            if (!on) reminders.removeAllRemindersFromCalendar()
            else if (PermisionHelper().ValidateReminderPermissions(requireContext(), requireActivity()))
                reminders.addExistingRemindersToCalendar()
        }
        binding.switchTheme.isChecked = BaseActivity.isDarkTheme(prefs)
        binding.switchTheme.setOnCheckedChangeListener { _, on ->
            prefs.edit().putBoolean(BaseActivity.PREF_DARK_THEME, on).commit()
        }
        binding.buttonRestart.setOnClickListener { requireActivity().recreate() }

        binding.btnLogin.setOnClickListener { (requireActivity() as MainActivity).signIn() }
        viewModel.isLoggedIn.observe(viewLifecycleOwner) {
            // The login container hides while logged in and reappears on logout, following the
            // LiveData for this view's lifetime.
            binding.memberLoginContainer.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Shows the selection, then reports each position the user picks; the list redraws after.
     */
    private fun Spinner.onSelected(selection: Int, action: (Int) -> Unit) {
        // The selection is set without animation before the listener is attached, and a negative
        // index (not found) keeps the current selection.
        if (selection >= 0) setSelection(selection, false)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                action(position)
                // Refreshes the shared list after each change so the new setting shows.
                viewModel.listAdapter.updateList()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onResume() {
        super.onResume()

        view?.findViewById<View>(R.id.action_restore_recycled)?.apply {
            // Enabled only in local mode, and re-checked on each resume.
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

                // A non-null form error shows a long failure toast, and success gives no message.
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

                it.canShowPrivacyForm.observe(viewLifecycleOwner) {
                    canShowPrivForm ->

                    Log.i(TAG, "canshowprivacyform = $canShowPrivForm")
                    // The consent entry is visible only while canShowPrivacyForm is true.
                    visibility = if (canShowPrivForm) View.VISIBLE else View.GONE
                }
            }
        }

    }


}
