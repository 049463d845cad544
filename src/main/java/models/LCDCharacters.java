/*
 * Keeps LCD characters in a Hashtable keyed by LCDCharID, with add, lookup and removal by id or by
 * an identifier, width and height triple, plus an identifier-sorted listing that toString prints.
 */
package models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Class that models a table of LCDChar, keyed by LCDCharID.
 */
@XmlRootElement(namespace = "namespace.of.characters")
public class LCDCharacters {

	@XmlElementWrapper(name = "character_table")
	private Hashtable<LCDCharID, LCDChar> characters = new Hashtable<>();
	
	public LCDChar addChar(int id, int width, int height, long[] data)
	{
		return addChar(new LCDChar(id, width, height, data));
	}
	
	public LCDChar addChar(LCDChar c)
	{
		// Returns the character previously stored under an equal id, or null; a null id throws
		// NullPointerException, as Hashtable takes no null keys.
		return characters.put(c.id, c);
	}
	
	public boolean containsCharWithId(LCDCharID id)
	{
		return characters.containsKey(id);
	}
	
	public boolean containsCharWithId(int identifier, int width, int height)
	{
		// Builds a fresh key each call, so matches depend on LCDCharID's equals and hashCode.
		return characters.containsKey(new LCDCharID(identifier, width, height));
	}
	
	public LCDChar getChar(LCDCharID id)
	{
		return characters.get(id);
	}
	
	public LCDChar getChar(int identifier, int width, int height)
	{
		return characters.get(new LCDCharID(identifier, width, height));
	}
	
	public LCDChar removeChar(LCDCharID id)
	{
		return characters.remove(id);
	}
	
	public LCDChar removeChar(int identifier, int width, int height)
	{
		return characters.remove(new LCDCharID(identifier, width, height));
	}
	
	public Collection<LCDChar> getCharsOrderedById()
	{
		// Sorts a copy; chars sharing an identifier keep their table iteration order.
		ArrayList<LCDChar> char_list = new ArrayList<>(characters.values());
		Collections.sort(char_list, new Comparator<LCDChar>() {
			@Override
			public int compare(LCDChar c1, LCDChar c2) {
				// Ascending: identifiers 7 and 3 give 4, so 3 comes first.
				return c1.getIdentifier() - c2.getIdentifier();
			}
		});
		return char_list;
	}
	
	@Override
	public String toString()
	{
		return Arrays.toString(getCharsOrderedById().toArray());
	}
}
