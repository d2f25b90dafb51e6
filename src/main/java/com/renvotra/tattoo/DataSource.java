/*
 * Lists the image file names stored in nine asset folders, one array per folder, so a caller can
 * find a file by folder index and position.
 */
package com.renvotra.tattoo;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;

public class DataSource {

	private ArrayList<Integer> mPhotoPool = new ArrayList<Integer>();
	private ArrayList<Integer> mQuotePool = new ArrayList<Integer>();
	/**
	 * Index i holds the names from the i-th folder added by setupPhotoPool, from arm at 0 to waist
	 * at 8.
	 */
	private ArrayList<String[]> fileList = new ArrayList<String[]>();

	public ArrayList<String[]> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<String[]> fileList) {
		this.fileList = fileList;
	}

	public ArrayList<Integer> getmPhotoPool() {
		return mPhotoPool;
	}

	public ArrayList<Integer> getmQuotePool() {
		return mQuotePool;
	}

	/**
	 * Appends rather than replaces, so a second call would add the nine arrays again at indexes 9
	 * to 17. An IOException from one folder skips all later folders.
	 */
	public void setupPhotoPool(Context con) throws IOException {
		AssetManager assets = con.getAssets();

		fileList.add(assets.list("arm"));
		fileList.add(assets.list("back"));
		fileList.add(assets.list("chest"));
		fileList.add(assets.list("foot"));
		fileList.add(assets.list("head"));
		fileList.add(assets.list("leg"));
		fileList.add(assets.list("neck"));
		fileList.add(assets.list("shoulder"));
		fileList.add(assets.list("waist"));

	}

	private void setupQuotePool() {
	}

	private void setupPhotoHDPool() {
	}

	public int getDataSourceLength() {
		return mPhotoPool.size();
	}

	public DataSource() {
		setupQuotePool();
		setupPhotoHDPool();
	}

}
