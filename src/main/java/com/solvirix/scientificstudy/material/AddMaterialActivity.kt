package com.solvirix.scientificstudy.material

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.ActivityTemplateBinding
import com.solvirix.scientificstudy.material.fragment.LearningMaterialFragment
import com.solvirix.scientificstudy.viewPager.ViewPagerAdapter

/**
 * Adds a learning material to the folder given in ARG_FOLDER_ID. The form is
 * LearningMaterialFragment, which wires the toolbar's Save itself and closes this screen once the
 * server has stored the material.
 */
class AddMaterialActivity : AppCompatActivity() {

    lateinit var mViewBinding: ActivityTemplateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the page's fragment creates its view, since the fragment
        // reaches txtSave through it.
        mViewBinding = ActivityTemplateBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        setSupportActionBar(mViewBinding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        mViewBinding.txtQuestionsType.text = getString(R.string.str_add_learning_material)
        mViewBinding.txtDis.visibility = View.GONE
        mViewBinding.txtSave.visibility = View.VISIBLE
        mViewBinding.imgCancel.setOnClickListener { finish() }

        val folderId = intent.getStringExtra("ARG_FOLDER_ID") ?: ""
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(LearningMaterialFragment.newInstance(folderId), getString(R.string.str_learning_material))
        mViewBinding.viewPager.adapter = adapter
        // One page only, so the tab strip has nothing to switch between.
        mViewBinding.tabs.visibility = View.GONE
    }
}
