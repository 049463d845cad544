/*
 * Models one LCD character as an LCDCharID (identifier, width, height) plus a long array with one
 * entry per row; JAXB writes the id as the char_properties element and the rows as the data
 * attribute.
 */
package models;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Class that models a LCD char.
 */
public class LCDChar {

	@XmlElement(name = "char_properties")
	public LCDCharID id;
	
	@XmlAttribute(name = "data")
	private long[] data;
	
	/**
	 * Leaves id null, so every accessor below throws NullPointerException until id is assigned.
	 */
	public LCDChar(){}
	
	public LCDChar(int id, int width, int height)
	{
		this.id = new LCDCharID(id, width, height);
		// Allocates one zeroed long per row, so a height of 8 gives eight entries.
		this.data = new long[height];
	}
	
	public LCDChar(int id, int width, int height, long[] data)
	{
		this.id = new LCDCharID(id, width, height);
		this.data = data;
	}

	@XmlTransient
	public int getIdentifier() {
		return id.identifier;
	}

	public void setIdentifier(int identifier) {
		this.id.identifier = identifier;
	}

	@XmlTransient
	public int getWidth() {
		return id.width;
	}

	public void setWidth(int width) {
		this.id.width = width;
	}

	@XmlTransient
	public int getHeight() {
		return id.height;
	}

	public void setHeight(int height) {
		this.id.height = height;
	}

	@XmlTransient
	public long[] getData() {
		return data;
	}

	public void setData(long[] data) {
		this.data = data;
	}

	@Override
	public String toString()
	{
		return "char {"+id.toString()+"} with data=("+Arrays.toString(data)+")";
	}
}
