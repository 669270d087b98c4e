package com.solvirix.scientificstudy.material

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.solvirix.scientificstudy.R
import com.solvirix.scientificstudy.databinding.ActivityTemplateBinding
import com.solvirix.scientificstudy.material.fragment.edit.EditLearningMaterialFragment
import com.solvirix.scientificstudy.viewPager.ViewPagerAdapter

/**
 * Views (IS_EDIT false) or edits (IS_EDIT true) the material sent as JSON in
 * EXT_MATERIAL_ITEM_DATA. EditLearningMaterialFragment loads its detail from the server, shows or
 * hides the toolbar's Save and closes this screen after a successful save.
 */
class EditMaterialActivity : AppCompatActivity() {

    lateinit var mViewBinding: ActivityTemplateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTemplateBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        setSupportActionBar(mViewBinding.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val isEdit = intent.getBooleanExtra("IS_EDIT", false)
        val materialData = intent.getStringExtra("EXT_MATERIAL_ITEM_DATA") ?: "{}"
        val folderId = intent.getStringExtra("ARG_FOLDER_ID") ?: ""

        mViewBinding.txtQuestionsType.text =
            getString(if (isEdit) R.string.str_edit_learning_material else R.string.str_learning_material)
        mViewBinding.txtDis.visibility = View.GONE
        mViewBinding.imgCancel.setOnClickListener { finish() }

        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(
            EditLearningMaterialFragment.newInstance(folderId, isEdit, materialData),
            getString(R.string.str_learning_material)
        )
        mViewBinding.viewPager.adapter = adapter
        mViewBinding.tabs.visibility = View.GONE
    }
}
