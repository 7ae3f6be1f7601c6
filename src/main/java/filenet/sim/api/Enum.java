/*
 * Gives named constants an integer ordinal that alone decides equality, hashing and ordering. The
 * one-argument constructor takes ordinals from one counter shared by every subclass, so the first
 * such instance gets 0.
 */
package filenet.sim.api;

public class 
		Enum 
		implements java.lang.Comparable
{
    
    private final String 		c_sName;
    private final int 		c_nOrdinal;
    
protected
	Enum(String sName)
{
	c_sName = new String(sName);
	c_nOrdinal = ++s_nNextOrdinal;
}

protected	
	Enum(String sName, int nOrdinal)
{
	c_sName = new String(sName);
	c_nOrdinal = nOrdinal;
}

private static int s_nNextOrdinal = -1;

public int
	getOrdinal()
{
	return c_nOrdinal;
}

public String
	getName()
{
	return c_sName;
}
    
public String
	toString()
{
	return c_sName;
}

public int
	hashCode()
{
	return c_nOrdinal;
}
    
public boolean
	equals(Object o)
{
	if (o instanceof Enum)
       return ((Enum) o).c_nOrdinal == c_nOrdinal;
    return false;
}

public int 
	compareTo(Object o) 
	throws ClassCastException
{
    // Subtraction gives the ordinal difference, and a non-Enum argument throws ClassCastException.
    return c_nOrdinal - ((Enum) o).c_nOrdinal;
}

}
