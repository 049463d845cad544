/*
 * Identifies an LCD character by id, width and height, which JAXB binds to XML attributes.
 * Equality and hashCode both use all three values, so instances work as hash keys.
 */
package models;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class that models an identifier of an LCD char.
 */
@XmlRootElement(namespace = "char_properties")
public class LCDCharID {
	@XmlAttribute(name = "id")
	public int identifier;
	@XmlAttribute(name = "width")
	public int width;
	@XmlAttribute(name = "height")
	public int height;
	
	/**
	 * JAXB needs this no-arg constructor when unmarshalling.
	 */
	public LCDCharID() {}
	
	public LCDCharID(int identifier, int width, int height)
	{
		this.identifier = identifier;
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString()
	{
		return "id="+identifier+", w="+width+", h="+height;
	}
	
	@Override
	public boolean equals(Object other_obj)
	{
		if(other_obj instanceof LCDCharID)
		{
			LCDCharID other_id = (LCDCharID)other_obj;
			// For example, (65,5,8) equals (65,5,8), but (65,5,7) does not.
			if(other_id.identifier == this.identifier && other_id.width == this.width && other_id.height == this.height)
				return true;
		}
        return false;
	}
	
	@Override
    public int hashCode() {
        return Objects.hash(identifier, width, height);
    }
}
