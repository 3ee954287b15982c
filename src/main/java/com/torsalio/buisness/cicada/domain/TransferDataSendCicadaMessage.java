/*
 * Parcelable wrapper that passes a MessageAll from the http model package, a RichTxtInfo, a slogan
 * and a baby-drip flag between Android components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, and CREATOR lets the framework rebuild instances. Both
 * object fields go through Java serialization inside the parcel, so they must stay Serializable.
 */
package com.torsalio.buisness.cicada.domain;

import com.torsalio.http.model.MessageAll;
import android.os.Parcel;
import android.os.Parcelable;

import com.torsalio.buisness.message.domain.RichTxtInfo;

/**
 * 发送蝉群消息
 * 
 */
public class TransferDataSendCicadaMessage implements Parcelable {

	private MessageAll messageAll;

	private RichTxtInfo richTxtInfo;

	public boolean isBabyDripMessage() {
		return isBabyDripMessage;
	}

	public void setBabyDripMessage(boolean babyDripMessage) {
		isBabyDripMessage = babyDripMessage;
	}

	private boolean isBabyDripMessage;

	public MessageAll getMessageAll() {
		return messageAll;
	}

	public void setMessageAll(MessageAll messageAll) {
		this.messageAll = messageAll;
	}

	public RichTxtInfo getRichTxtInfo() {
		return richTxtInfo;
	}

	public void setRichTxtInfo(RichTxtInfo richTxtInfo) {
		this.richTxtInfo = richTxtInfo;
	}

	private String slogan;

	public String getSlogan() {

		return slogan;
	}

	public void setSlogan(String slogan) {

		this.slogan = slogan;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Order here is messageAll, richTxtInfo, slogan, flag; the Parcel constructor reads in
		// exactly this order, and any change must be made in both places.
		dest.writeSerializable(messageAll);
		dest.writeSerializable(richTxtInfo);
		dest.writeString(slogan);
		// The boolean travels as a byte: true becomes 1 and false 0, and reading treats any
		// nonzero byte as true.
		dest.writeByte(isBabyDripMessage?(byte) 1:(byte) 0);
	}

	public TransferDataSendCicadaMessage() {

		super();
	}

	protected TransferDataSendCicadaMessage(Parcel in) {

		messageAll = (MessageAll) in.readSerializable();
		richTxtInfo = (RichTxtInfo) in.readSerializable();
		slogan = in.readString();
		isBabyDripMessage=in.readByte()!=0;
	}

	/**
	 * Parcelable requires this public static CREATOR to unparcel instances and build arrays of
	 * them.
	 */
	public static final Parcelable.Creator<TransferDataSendCicadaMessage> CREATOR = new Parcelable.Creator<TransferDataSendCicadaMessage>() {

		@Override
		public TransferDataSendCicadaMessage createFromParcel(Parcel source) {

			return new TransferDataSendCicadaMessage(source);
		}

		@Override
		public TransferDataSendCicadaMessage[] newArray(int size) {

			return new TransferDataSendCicadaMessage[size];
		}
	};
}
