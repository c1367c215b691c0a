/**
 * parseExpDecimalPreFix rewrites a decimal or e-notation number as a prefix expression.
 * decimalParserPreFix drops the point and appends a division by 1 followed by one zero per
 * fractional digit, so ".2345" becomes "2345 (/ 1 10000)". A negative exponent adds a division by
 * a power of ten: main's ".2345e-02" prints "(* 2345 (/ 1 10000) (/ 1 100) )". A positive exponent
 * adds "(1000...)" instead. Without 'e', text lacking a point returns unchanged, while "1.5"
 * becomes "(* 15 (/ 1 10) )". A character must follow 'e', otherwise charAt throws.
 */
class parseExpDecimal
{
    public static void main (String args[])
    {

        String oldString = ".2345e-02";

        System.out.println(parseExpDecimal.parseExpDecimalPreFix(oldString));
    }

    public static String parseExpDecimalPreFix(String oldString)
    {

        int exponentIndex = oldString.indexOf('e');

        String preExponentString;

        if (exponentIndex  >= 0)
        {
            if (oldString.charAt(exponentIndex +1) == '-')
            {
                preExponentString = decimalParserPreFix(oldString.substring(0,exponentIndex));
                String exponentString = oldString.substring(exponentIndex + 2,oldString.length());

                String mulString = "1";
                for ( int i=0 ;i<Integer.parseInt(exponentString) ;i++)
                {
                    mulString = mulString + "0";
                }

                oldString  = "(* " + preExponentString + " (/ 1 " + mulString + ") " + ")";
                return oldString;
            }
            else
            {
                preExponentString = decimalParserPreFix(oldString.substring(0,exponentIndex));

                String exponentString = oldString.substring(exponentIndex +1,oldString.length());
                String mulString = "1";
                for ( int i=0 ;i<Integer.parseInt(exponentString) ;i++)
                {
                    mulString = mulString + "0";
                }

                oldString  = "(* " + preExponentString + " (" + mulString + ") " + ")";
                return oldString;
            }
        }
        else // Standard number
        {
            String newString = decimalParserPreFix(oldString);
            if ( newString.equals(oldString))
            {
                // Special case when string like "1231" is sent as input
                return oldString;
            }
            else
            {
                newString = "(* " + newString + " )";
                return newString;
            }
        }
    }

    public static String decimalParserPreFix(String oldString)
    {
        int decimalIndex = oldString.indexOf('.');
        String newString;

        if ( decimalIndex >= 0)
        {
            int length = oldString.length();
            String decimalLeft = oldString.substring(0,decimalIndex);
            String decimalRight = oldString.substring(decimalIndex + 1,length);

            String mulString = "1";

            for ( int i=0 ;i<decimalRight.length();i++)
            {
                mulString = mulString + "0";
            }

            newString = decimalLeft+decimalRight + " (/ 1 " + mulString + ")";
        }
        else
        {
            newString = oldString;
        }

        return newString;
    }

}
