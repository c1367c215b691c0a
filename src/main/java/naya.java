/**
 * main rewrites a fixed number in e-notation as an arithmetic expression string and prints it.
 * decimalParser removes the decimal point and divides by 1 followed by one zero per fractional
 * digit: "123.45" becomes "12345 * (1/100)", and text without a point is returned unchanged. For a
 * negative exponent, the digits after "e-" are parsed as an int and become that many zeros, so
 * "123.45e-000004" prints "12345 * (1/100) * (1/10000)". A positive exponent gives a
 * multiplication by "(1000...)" instead. Text without 'e' prints nothing.
 */
class naya
{
    public static void main (String args[])
    {
        
        String oldString = "123.45e-000004";

        int exponentIndex = oldString.indexOf('e');

        String preExponentString;

        if (exponentIndex  >= 0)
        {
            if (oldString.charAt(exponentIndex +1) == '-')
            {
                preExponentString = decimalParser(oldString.substring(0,exponentIndex));
                String exponentString = oldString.substring(exponentIndex + 2,oldString.length());
                String mulString = "1";
                for ( int i=0 ;i<Integer.parseInt(exponentString) ;i++)
                {
                    mulString = mulString + "0";
                }
                oldString  = preExponentString + " * " + "(1/"+ mulString + ")";
            }
            else
            {
                preExponentString = decimalParser(oldString.substring(0,exponentIndex));

                // The power of ten is written as "1" and one "0" per unit of the exponent.
                oldString = "1" + "0".repeat(Integer.parseInt(oldString.substring(exponentIndex +1,oldString.length())));

                oldString  = preExponentString + " * " + "(" + oldString + ")";
            }

            System.out.println("The newString is : " + oldString);

        }
    }

    public static String decimalParser(String oldString)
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

            newString = decimalLeft+decimalRight + " * " + "(1/"+ mulString + ")";
        }
        else
        {
            newString = oldString;
        }

        return newString;
    }
}
