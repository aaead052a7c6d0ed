package com.ibm.ts.citi.util;

/***********************************************
 * ArrayUtil
 *  Utilities for changing int[]
 *  
 *
 ***********************************************/
public class ArrayUtil 
{

    /**
     * Filter out an int value from the given int[] array.
     *
     * @param array     input array
     * @param nbr value to filter out
     * @return filtered array, or null if no element remains
     */
    public static int[] filterOutValue(int[] array, int nbr) 
    { 
        // Counts the kept elements first so the result array can be sized exactly. A null array
        // counts as zero kept elements and gives null.
        int remainNbr = 0;
        for (int i=0;  array!=null && i<array.length; ++i)
        {
            if (array[i]!=nbr)
            {
                ++remainNbr;
            }
        }
        // Returns null rather than an empty array, both for empty input and when every element
        // equals nbr. Callers must check for null.
        if (remainNbr > 0) 
        { 
            int[] filtered = new int[remainNbr]; 
            int j=0; 
            // The j<remainNbr bound keeps writes inside filtered. Order is kept, e.g. {3,1,3,2}
            // with nbr 3 gives {1,2}.
            for (int i=0;  i<array.length && j<remainNbr; ++i)
            { 
                if (array[i]!=nbr)
                {
                    filtered[j++]=array[i]; 
                }
            } 
            return filtered; 
        } 
        return null; 
    } 
    
    /**
     * Filter out all values smaller than or equal to the given value from the given int[] array.
     *
     * @param array     input array
     * @param nbr upper limit of the values to filter out
     * @return filtered array, or null if no element remains
     */
    public static int[] filterOutSmallerEquals(int[] array, int nbr) 
    { 
        // Keeps only values strictly greater than nbr, e.g. {5,2,7} with nbr 5 gives {7}. Null
        // input or no kept values returns null.
        int remainNbr = 0;
        for (int i=0;  array!=null && i<array.length; ++i)
        {
            if (array[i] > nbr)
            {
                ++remainNbr;
            }
        }
        if (remainNbr > 0) 
        { 
            int[] filtered = new int[remainNbr]; 
            int j=0; 
            for (int i=0;  i<array.length && j<remainNbr; ++i)
            { 
                if (array[i] > nbr)
                {
                    filtered[j++]=array[i]; 
                }
            } 
            return filtered; 
        } 
        return null; 
    } 
}
