/*
 * Holds ecommerce tracking data for an order: one Transaction and a list of Product entries. It is
 * parsed from XML and passed between components as a Parcelable nested inside OrderInfo.
 */
package com.ixdetec.dhl.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * No root name is given, so the element name that the enclosing field declares, ecommerecetracking
 * in OrderInfo, decides which XML is mapped here.
 */
@Root(strict = false)
public class EcommerceTracking implements Parcelable {

	@Element(name = "transaction", required = false)
	private Transaction transaction;

	@ElementList(name = "products", required = false)
	private List<Product> productList;

	/**
	 * Reads the transaction and then the products, the same order in which writeToParcel writes
	 * them; Transaction and Product must be Parcelable with their own CREATORs.
	 */
	protected EcommerceTracking (Parcel in) {
		this.transaction = in.readParcelable(Transaction.class.getClassLoader());
		this.productList = in.createTypedArrayList(Product.CREATOR);
	}

	/**
	 * Returns the whole product list despite the singular name; it is null when the products
	 * element was absent.
	 */
	public List<Product> getProduct () {
		return productList;
	}

	public Transaction getTransaction () {
		return transaction;
	}

	public void setProduct (List<Product> productList) {
		this.productList = productList;
	}

	public void setTransaction (Transaction transaction) {
		this.transaction = transaction;
	}

	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeParcelable(this.transaction,flags);
		dest.writeTypedList(this.productList);
	}

	public static final Creator<EcommerceTracking> CREATOR = new Creator<EcommerceTracking>() {
		@Override
		public EcommerceTracking createFromParcel (Parcel source) {
			return new EcommerceTracking(source);
		}

		@Override
		public EcommerceTracking[] newArray (int size) {
			return new EcommerceTracking[size];
		}
	};

	public EcommerceTracking () {
	}
}
