/*
 * Sorts a list in place by the Date each element returns from getTime, earliest first, and lets
 * EqualUtils.compare settle a pair before any dates are compared.
 */
package com.torsalio.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SortByTimeUtil  {
   
   
    public static interface TimeInterface {
        public Date getTime();  
    }
    
    public static void sort(List<? extends TimeInterface> timeList){
       
        // A null list is ignored rather than sorted.
        if(timeList == null ) return;
        Collections.sort(timeList, new Comparator<TimeInterface>(){
            @Override
            public int compare(TimeInterface one, TimeInterface other)
            {
                // Any result other than Integer.MIN_VALUE from EqualUtils.compare is returned as
                // the order; only MIN_VALUE moves on to the next step.
                int result = EqualUtils.compare(one,other);
                if (result != Integer.MIN_VALUE)   return result;
                Date oneT = one.getTime();
                Date otherT = other.getTime();
                result = EqualUtils.compare(oneT,otherT);
                if (result != Integer.MIN_VALUE) return result;
                // The millisecond difference is reduced to its sign instead of cast to int, which
                // could overflow; for 1000 and 500 the difference 500 gives 1, placing one after
                // other.
                long resultT = oneT.getTime() - otherT.getTime();
                if ( resultT == 0) return 0;
                return resultT > 0 ? 1 :-1;
            }
        });
       
    }
    
}
