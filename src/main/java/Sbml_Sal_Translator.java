/*
 * Translates an SBML model into a SAL context file in two phases. Parsing runs through the SAX
 * callbacks. startElement and endElement flip the boolean flags that record which element is open,
 * characters collects the text of MathML identifiers, and finished compartments, species,
 * parameters, rules, reactions, function definitions and events are stored in the list fields.
 * MathML is built up in formula as a space-separated prefix string, and Prefix_To_Infix_Converter
 * turns it into infix when its owning element closes. Output starts only in endDocument:
 * printLists dumps everything to the console, then writeToSalFile writes an optional ENVIRONMENT
 * module for global parameters, the function definitions, and one module per compartment.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Stack;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

import evvaTix.Compartment;
import evvaTix.Event;
import evvaTix.FunctionDefinition;
import evvaTix.KineticLaw;
import evvaTix.ModifierSpeciesReference;
import evvaTix.Parameter;
import evvaTix.Reaction;
import evvaTix.Rule;
import evvaTix.Species;
import evvaTix.SpeciesReference;

/**
 * SAX content handler. The lists and flags below belong to each instance, but the current-element
 * strings and mathIdentifier are static, so every instance of this class shares them.
 */
public class Sbml_Sal_Translator extends DefaultHandler
{
	
	/**
	 * Model-wide collections. They are filled during parsing and read only by printLists and
	 * writeToSalFile after the document ends.
	 */
	private ArrayList listOfCompartments = new ArrayList();
	private ArrayList listOfSpecies = new ArrayList();
	private ArrayList listOfReactions = new ArrayList();
	/**
	 * Per-reaction buffers. They fill while one reaction is open, are handed to the Reaction built
	 * when it closes, and are then cleared for the next reaction.
	 */
	private ArrayList listOfReactants = new ArrayList();
	private ArrayList listOfProducts = new ArrayList();
	private ArrayList listOfModifiers = new ArrayList();
	private ArrayList listOfParameters = new ArrayList();
	/**
	 * Parameters declared outside any kineticLaw. Those inside a kinetic law go to
	 * listOfParameters instead.
	 */
	private ArrayList listOfGlobalParameters = new ArrayList();
	private ArrayList listOfAlgebraicRules = new ArrayList();
	private ArrayList listOfAssignmentRules = new ArrayList();
	private ArrayList listOfRateRules = new ArrayList();
	private ArrayList listOfFunctionDefinitions = new ArrayList();
	/**
	 * Per-element buffers. Each is passed to the FunctionDefinition, Event or Rule constructor
	 * when its element closes and is cleared right after, so it only ever holds the contents of
	 * the element currently open.
	 */
	private ArrayList listOfFunctionVariables = new ArrayList();
	private ArrayList listOfEvents = new ArrayList();
	private ArrayList listOfEventAssignments = new ArrayList();
	private ArrayList listOfEventVariables = new ArrayList();
	private ArrayList listOfRuleVariables = new ArrayList();
	
	/**
	 * Position flags. startElement sets each one when its element opens and endElement clears it
	 * on close, and they decide whether a math token goes into formula, a stoichiometry, a rule
	 * variable list or an event variable list.
	 */
	private boolean isListOfReactants = false;
	private boolean isListOfProducts = false;
	private boolean isListOfModifiers = false;
	private boolean isKineticLaw = false;
	/**
	 * True from the opening to the closing math tag. Every MathML token is ignored unless this is
	 * set.
	 */
	private boolean isMath = false;
	/**
	 * characters() appends text to mathIdentifier only while this is true, that is, inside a ci,
	 * cn or csymbol that is being captured.
	 */
	private boolean isMathIdentifier = false;
	private boolean isSpeciesReference = false;
	private boolean isAssignmentRule = false;
	private boolean isAlgebraicRule = false;
	private boolean isRateRule = false;
	private boolean isFunctionDefinition = false;
	private boolean isFunctionVariable = false;
	private boolean isEventAssignment = false;
	private boolean isTrigger = false;
	
	/**
	 * State for the element being parsed, overwritten each time a new element of that kind opens.
	 */
	private static String modelId;
	private static String reactionName;
	private static String reactionReversible;
	/**
	 * Prefix expression under construction. For example,
	 * <apply><times/><ci>k</ci><ci>S</ci></apply> gives " ( * k S )", and the converter turns that
	 * into "(k*S)".
	 */
	private static String formula;
	private static String speciesValue;
	private static String stoichiometryValue;
	private static String ruleVariable;
	private static String functionId;
	private static String functionVariable;
	private static String eventAssignment;
	private static String eventVariable;
	private static String triggerExpression;
	
	/**
	 * Text of the current ci, cn or csymbol. It is emptied when each one opens, because SAX may
	 * deliver the text in several pieces.
	 */
	private static StringBuffer mathIdentifier = new StringBuffer();
	
	// Enter into Program ...
	public static void main(String args[]) throws Exception
	{
		// args[0] is the SBML path. Running with no argument throws ArrayIndexOutOfBoundsException
		// before any parsing starts.
		System.out.println("Here we go ...");
		// reading Sbml File and convert it into Sal FILE...
		new Sbml_Sal_Translator().read(args[0]);
	}

	// read method to load Sbml and Sax Parser ...
	public void read(String file_name) throws Exception
	{
		// Load the parser
		XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
		// do not resolve external entities or external DTDs
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// The load-external-dtd feature is specific to Xerces, which is why the Xerces parser
		// class is requested by name above.
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Set Content Handler to this class.
		parser.setContentHandler(this);
		//Parse the File
		parser.parse(file_name);
	}
	
	// On Document Start
	public void startDocument()throws SAXException
	{
		// Only logs progress. Nothing in the state is reset here, so each handler instance is
		// meant to parse one document.
		System.out.println("Started Reading ...");
	}
	
	// On Document End
	public void endDocument() throws SAXException
	{
		//printing Lists ...
		printLists();
		// printLists runs before writing, so the console dump appears even when the SAL file
		// cannot be written.
		System.out.println("... Finished Reading");
		//writing to Sal File ...
		try
		{
			// A write failure is caught and printed rather than rethrown, so parse() still returns
			// normally after an I/O error.
			writeToSalFile();
		}
		catch(Exception ex)
		{
			System.err.println("Unable to write to Sal File");
			ex.printStackTrace();
		}
	}

	/**
	 * Writes "<modelId> : CONTEXT = BEGIN ... END" to <modelId>.sal in the working folder. Between
	 * BEGIN and END come an ENVIRONMENT module when there are global parameters, one declaration
	 * per function definition, and one module per compartment, in list order.
	 */
	public void writeToSalFile() throws Exception
	{
		// Both paths are canonical, so the prefix test below compares resolved names. An id such
		// as "../x" resolves outside the folder and is rejected before any file is opened.
		File workingDir = new File(".").getCanonicalFile();
		File salFile = new File(workingDir, modelId + ".sal").getCanonicalFile();
		if(!salFile.getPath().startsWith(workingDir.getPath() + File.separator))
		{
			throw new IOException("Model id does not name a file in the working folder: " + modelId);
		}
		// Autoflush is on, so each println pushes its text to the file straight away.
		PrintWriter sal_output = new PrintWriter(new FileWriter(salFile),true);
		
		// Writing Context
		sal_output.print(modelId);
		sal_output.println(" : CONTEXT =");
		sal_output.println("BEGIN");
		//write for model Variables, i.e. Global Parameters
		if(listOfGlobalParameters.size() != 0)
		{
			// Every global parameter becomes a REAL output of ENVIRONMENT, for example "OUTPUT k1,
			// k2 : REAL". The comma goes after each id except the last, and the last id is
			// followed by the type.
			sal_output.println("ENVIRONMENT : MODULE =");
			sal_output.println("\tBEGIN");
		
			sal_output.print("\tOUTPUT ");
			for(int i = 0; i < listOfGlobalParameters.size(); i++)
			{
				sal_output.print(((Parameter)listOfGlobalParameters.get(i)).getId());
				if(i < listOfGlobalParameters.size()-1)
					sal_output.print(", ");
				else
					sal_output.println(" : REAL");
			}
		}
		// Here begins Assignment Rules for Global paramters ...
		ArrayList globalAssignmentRules = new ArrayList();
		ArrayList globalAlgebraicRules = new ArrayList();
		ArrayList globalRateRules = new ArrayList();
		
		ArrayList invariantsList = new ArrayList();
		ArrayList initialList = new ArrayList();
		
		// These two flags are reused across all the loops below and reset at the start of each
		// rule or parameter.
		boolean isRelatedWithGlobalParams = true;
		boolean isConstantParam = true;
		if(listOfGlobalParameters.size() != 0)
		{
			// An assignment rule is global only when every entry in its variable list, that is,
			// the target plus each ci in its math, matches a global parameter id. For example,
			// with globals {k1, k2}, "k2 = k1*2" has variables [k2, k1] and is kept, while "k2 =
			// k1*S" is not. A rule with an empty variable list passes the test.
			for(int i = 0; i < listOfAssignmentRules.size(); i++)
			{
				Rule assignmentRule = (Rule)listOfAssignmentRules.get(i);
				//check for global paramters
				isRelatedWithGlobalParams = true;
				for(int j = 0; j < assignmentRule.getListOfRuleVariablesSize(); j++)
				{
					boolean flagAssignmentParam = false;
					String assignmentParamName = (String)assignmentRule.getListOfRuleVariables().get(j);
					for(int k = 0; k < listOfGlobalParameters.size(); k++)
					{
						Parameter p = (Parameter)listOfGlobalParameters.get(k);
						if(assignmentParamName.equals(p.getId()))
						{
							flagAssignmentParam = true;
						}
					}
					if(flagAssignmentParam == false)
					{
						isRelatedWithGlobalParams = false;
						break;
					}
				}
				if(isRelatedWithGlobalParams)
				{
					globalAssignmentRules.add(assignmentRule);
				}
			}// Assignment Rule for Global Parameters end here ...
			
			// Algebraic Rules for the Global Parameters ... starts here
			for(int i = 0; i < listOfAlgebraicRules.size(); i++)
			{
				// Same all-variables test as above. An algebraic rule has no target, so its list
				// holds only the identifiers from its math.
				Rule algebraicRule = (Rule)listOfAlgebraicRules.get(i);
				//check for global paramters
				isRelatedWithGlobalParams = true;
				for(int j = 0; j < algebraicRule.getListOfRuleVariablesSize(); j++)
				{
					boolean flagAssignmentParam = false;
					String assignmentParamName = (String)algebraicRule.getListOfRuleVariables().get(j);
					for(int k = 0; k < listOfGlobalParameters.size(); k++)
					{
						Parameter p = (Parameter)listOfGlobalParameters.get(k);
						if(assignmentParamName.equals(p.getId()))
						{
							flagAssignmentParam = true;
						}
					}
					if(flagAssignmentParam == false)
					{
						isRelatedWithGlobalParams = false;
						break;
					}
				}
				if(isRelatedWithGlobalParams)
				{
					globalAlgebraicRules.add(algebraicRule);
				}
			}// Algebraic Rule for Global Parameters end here ...

			// Rate Rules for the Global Parameters ... starts here
			for(int i = 0; i < listOfRateRules.size(); i++)
			{
				// Same test for rate rules. A kept rule later supplies both a "<variable>dot"
				// local and a TRANSITION line.
				Rule rateRule = (Rule)listOfRateRules.get(i);
				//check for global paramters
				isRelatedWithGlobalParams = true;
				for(int j = 0; j < rateRule.getListOfRuleVariablesSize(); j++)
				{
					boolean flagAssignmentParam = false;
					String assignmentParamName = (String)rateRule.getListOfRuleVariables().get(j);
					for(int k = 0; k < listOfGlobalParameters.size(); k++)
					{
						Parameter p = (Parameter)listOfGlobalParameters.get(k);
						if(assignmentParamName.equals(p.getId()))
						{
							flagAssignmentParam = true;
						}
					}
					if(flagAssignmentParam == false)
					{
						isRelatedWithGlobalParams = false;
						break;
					}
				}
				if(isRelatedWithGlobalParams)
				{
					globalRateRules.add(rateRule);
				}
			}// Rate Rule for Global Parameters end here ...

			// Each global rate rule declares a derivative variable named after its target with
			// "dot" added, for example "LOCAL kdot : REAL".
			if(globalRateRules.size() != 0)
			{
				sal_output.print("\tLOCAL ");
				for(int i = 0; i < globalRateRules.size(); i++)
				{
					Rule rateRule = (Rule)globalRateRules.get(i);
					sal_output.print(rateRule.getVariable() + "dot");
					
					if(i < globalRateRules.size()-1)
						sal_output.print(" ,");
					else
						sal_output.println(" : REAL");
				}
			}
			
			// Globals with a rate rule of their own start from their value in INITIALIZATION and
			// change in TRANSITION. All others that have a value are fixed in INVARIANT.
			for(int i = 0; i < listOfGlobalParameters.size(); i++)
			{
				Parameter p = (Parameter)listOfGlobalParameters.get(i);
				isConstantParam = true;
				for(int j = 0; j < globalRateRules.size(); j++)
				{
					Rule r = (Rule)globalRateRules.get(j);
					if(r.getVariable().equals(p.getId()))
					{
						isConstantParam = false;
						initialList.add(p);
						break;
					}
				}
				// An empty value comes from parseExpDecimal(null), which happens when the
				// parameter has no value attribute. Such a parameter, if it also has no rate rule,
				// goes into neither invariantsList nor initialList.
				if(isConstantParam && !p.getValue().equals("")) // constant Parameter with a value
				{
					invariantsList.add(p);
				}
			}
			// printing invariants List ...
			if(invariantsList.size() > 0 || globalAssignmentRules.size() > 0 || globalAlgebraicRules.size() > 0)
			{
				sal_output.println("\tINVARIANT");
				sal_output.print("\t       ");
				for(int i = 0; i < invariantsList.size(); i++)
				{
					Parameter p = (Parameter)invariantsList.get(i);
					sal_output.print(p.getId() + " = " + p.getValue());
					if(i < invariantsList.size() - 1 || globalAssignmentRules.size() > 0 || globalAlgebraicRules.size() > 0)
						sal_output.print(" AND ");
					else
						sal_output.println();
				}
				for(int i = 0; i < globalAssignmentRules.size(); i++)
				{
					Rule r = (Rule)globalAssignmentRules.get(i);
					sal_output.print(r.getVariable() + " = " + r.getExpression());
					if(i < globalAssignmentRules.size() - 1 || globalAlgebraicRules.size() > 0)
						sal_output.println(" AND");
					else
						sal_output.println();
				}
				for(int i = 0; i < globalAlgebraicRules.size(); i++)
				{
					Rule r = (Rule)globalAlgebraicRules.get(i);
					sal_output.print(r.getExpression() + " = 0");
					if(i < globalAlgebraicRules.size() - 1)
						sal_output.println(" AND");
					else
						sal_output.println();
				}
			}
		}// end if.
		// initialList is filled only inside the global-parameter branch, so this section lists
		// just the globals that have their own rate rule, written as "k = value" separated by ";
		// ".
		if(initialList.size() != 0)
		{
			sal_output.println("\tINITIALIZATION");
			sal_output.print("\t       ");
			for(int i = 0; i < initialList.size(); i++)
			{
				Parameter p = (Parameter)initialList.get(i);
				sal_output.print(p.getId() + " = " + p.getValue());
				if(i < initialList.size() - 1)
					sal_output.print("; ");
				else
					sal_output.println("");
			}
		}
		// END is written whenever globals exist, TRANSITION only when a global rate rule gives it a
		// body.
		if(listOfGlobalParameters.size() != 0)
		{
			// Each global rate rule becomes a primed next-state line, for example "kdot' =
			// (k1*k)". Lines are separated by ";" and the last has none.
			if(globalRateRules.size() != 0)
			{
				sal_output.println("\tTRANSITION");
				sal_output.print("\t       ");
			}
			for(int i = 0; i < globalRateRules.size(); i++)
			{
				Rule rateRule = (Rule)globalRateRules.get(i);
				sal_output.print(rateRule.getVariable() + "dot' = " + rateRule.getExpression());
				if(i < globalRateRules.size() - 1)
				{
					sal_output.println(";");
				}
				else
					sal_output.println();
			}
			sal_output.println("\tEND;");
		}

		// writing function definitions
		for(int i = 0; i < listOfFunctionDefinitions.size(); i++)
		{
			FunctionDefinition fdef = (FunctionDefinition)listOfFunctionDefinitions.get(i);
			sal_output.print(fdef.getFunctionId() + "(");
			for(int j = 0; j < fdef.getListOfFunctionVariablesSize(); j++)
			{
				sal_output.print(fdef.getListOfFunctionVariables().get(j));
				if(j < fdef.getListOfFunctionVariablesSize()-1)
					sal_output.print(",");
				else
					sal_output.print(": REAL)");
			}
			sal_output.println(" : REAL = ");
			sal_output.println("\t" + fdef.getFunctionExpression() + ";");
		}

		// These two lists are filled anew for each compartment and cleared at the end of the loop
		// body. Without that clearing, species and reactions would spill into the next module.
		ArrayList compartmentSpecies = new ArrayList();
		ArrayList reactionsList = new ArrayList();
		
		// writing Modules for all of Compartments ...
		for(int i = 0 ; i < listOfCompartments.size() ; i++)
		{
		
			Compartment c = (Compartment)listOfCompartments.get(i);
			sal_output.print(c.getId());
			
			
			// finding out species belonging to same compartments...
			for(int j = 0; j < listOfSpecies.size(); j++)
			{
				Species s = (Species)listOfSpecies.get(j);
				if(s.getCompartment().equals(c.getId()))
				{
					compartmentSpecies.add(s);
				}
			}
			// finding reactions related with Compartment Species ...
			for(int j = 0; j < listOfReactions.size(); j++)
			{
				Reaction r = (Reaction)listOfReactions.get(j);
				boolean reactionfound = false;
				for(int k = 0; k < r.getListOfReactantsSize() && !reactionfound; k++)
				{
					SpeciesReference s = (SpeciesReference)r.getListOfReactants().get(k);
					for(int l = 0; l < compartmentSpecies.size() && !reactionfound; l++)
					{
						Species cs = (Species)compartmentSpecies.get(l);
						if(cs.getId().equals(s.getSpecies()))
						{
							reactionsList.add(r);
							reactionfound = true;
						}
					}
				}
				for(int k = 0; k < r.getListOfProductsSize() && !reactionfound; k++)
				{
					SpeciesReference s = (SpeciesReference)r.getListOfProducts().get(k);
					for(int l = 0; l < compartmentSpecies.size() && !reactionfound; l++)
					{
						Species cs = (Species)compartmentSpecies.get(l);
						if(cs.getId().equals(s.getSpecies()))
						{
							reactionsList.add(r);
							reactionfound = true;
						}
					}
				}
				for(int k = 0; k < r.getListOfModifiersSize() && !reactionfound; k++)
				{
					ModifierSpeciesReference s = (ModifierSpeciesReference)r.getListOfModifiers().get(k);
					for(int l = 0; l < compartmentSpecies.size() && !reactionfound; l++)
					{
						Species cs = (Species)compartmentSpecies.get(l);
						if(cs.getId().equals(s.getSpecies()))
						{
							reactionsList.add(r);
							reactionfound = true;
						}
					}
				}
			}
			
			// checking parameter that is related with Rate Laws ...
			ArrayList parametersForModules = new ArrayList();
			// Local kinetic-law parameters of every module reaction become module parameters. An id
			// that an earlier reaction already used was renamed when its kinetic law closed.
			for(int j = 0; j < reactionsList.size(); j++)
			{
				Reaction r = (Reaction)reactionsList.get(j);
				KineticLaw kl = r.getKineticLaw();
				for(int k = 0; k < kl.getListOfParametersSize(); k++)
				{
					parametersForModules.add(kl.getListOfParameters().get(k));
				}
			}
			
			
			// check for number of parameter for this module ... 
			// if it is zero then do not write now
			
				if(parametersForModules.size() != 0)
				{			
					sal_output.print("[");
					for(int j = 0; j < parametersForModules.size(); j++)
					{
						sal_output.print(((Parameter)parametersForModules.get(j)).getId());
						if(j < parametersForModules.size()-1)
							sal_output.print(", ");
						else
							sal_output.print(" : REAL]");
					}
				}
			
		
			sal_output.println(" : MODULE =");			
			sal_output.println("\tBEGIN");
			
			// determining Input Global Parameters
			ArrayList inputParams = new ArrayList();
			for(int j = 0 ; j < listOfGlobalParameters.size(); j++)
			{
				Parameter p = (Parameter)listOfGlobalParameters.get(j);
				boolean notfound = true;
				for(int k = 0; k < parametersForModules.size(); k++)
				{
					Parameter p1 = (Parameter)parametersForModules.get(k);
					if(p1.getId().equals(p.getId()))
					{
						notfound = false;
						break;
					}
				}
				if(notfound)
					inputParams.add(p);
			}
			
			// write global parameters that are not module parameters as inputs
			if(inputParams.size() > 0)
				sal_output.print("\tINPUT ");
				
			for(int j = 0; j < inputParams.size(); j++)
			{
				sal_output.print(((Parameter)inputParams.get(j)).getId());
				if(j < inputParams.size()-1)
					sal_output.print(", ");
				else
					sal_output.println(" : REAL");
			}
			
			// writing all of Compartment's Species in List of Local Section
			if(compartmentSpecies.size() > 0)
				sal_output.print("\tLOCAL ");
			for(int j = 0; j < compartmentSpecies.size(); j++)
			{
				sal_output.print(((Species)compartmentSpecies.get(j)).getId());
				if(j < compartmentSpecies.size()-1)
					sal_output.print(", ");
				else
					sal_output.println(" : REAL");
			}
			// End of Local Species Section 
			
			
			//writing all species belonging to this compartment which are not constant 
			//for their dotted form in local section
			
			ArrayList localDotSpecies = new ArrayList();
			boolean isDotSpecies = false;
			for(int j = 0; j < compartmentSpecies.size(); j++)
			{
				
				Species sp = (Species)compartmentSpecies.get(j) ;

				if(sp.getConstant().equals("true"))
				{
					isDotSpecies = false;
				}
				else if(sp.getBoundaryCondition().equals("true"))
				{
					isDotSpecies = false;
					for(int k = 0; k < listOfRateRules.size();k++)
					{
						Rule r = (Rule)listOfRateRules.get(k);
						if(r.getVariable().equals(sp.getId()))
						{
							isDotSpecies = true;
						}
					}
				}
				else
				{
					isDotSpecies = true;
				}
			
				if(isDotSpecies)
					{
						localDotSpecies.add(sp);
					}
			}
			if(localDotSpecies.size() > 0)
				sal_output.print("\tLOCAL ");
			for(int j = 0; j < localDotSpecies.size(); j++)
			{
				Species sp = (Species)localDotSpecies.get(j) ;
				sal_output.print(sp.getId() + "dot");
				if(j < localDotSpecies.size()-1)
					sal_output.print(", ");
				else
					sal_output.println(" : REAL");
			}
			
			// determining the rules related with the Species of Module
			ArrayList localAssignmentRules = new ArrayList();
			ArrayList localAlgebraicRules = new ArrayList();
			ArrayList localRateRules = new ArrayList();
			boolean found = false;
			boolean isRelatedWithLocalSpecies = true;
			// A rule belongs to this module as soon as any one of its variables is a species of
			// this compartment. found is set true on such a match. Global rules, by contrast,
			// need every variable to be a global parameter.
			for(int j = 0 ; j < listOfAssignmentRules.size(); j++)
			{
				Rule r = (Rule)listOfAssignmentRules.get(j);
				isRelatedWithLocalSpecies = false;
				for(int k = 0; k < r.getListOfRuleVariablesSize(); k++)
				{
					String variableName = (String)r.getListOfRuleVariables().get(k);
					found = false;
					for(int l = 0; l < compartmentSpecies.size(); l++)
					{
						Species s = (Species)compartmentSpecies.get(l);
						if(variableName.equals(s.getId()))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						isRelatedWithLocalSpecies = true;
						break;
					}
						
				}
				if(isRelatedWithLocalSpecies)
				{
					localAssignmentRules.add(r);
				}
			}
			
			// Same any-variable test as for assignment rules. An algebraic rule qualifies when one
			// identifier in its math is a species here.
			for(int j = 0 ; j < listOfAlgebraicRules.size(); j++)
			{
				Rule r = (Rule)listOfAlgebraicRules.get(j);
				isRelatedWithLocalSpecies = false;
				for(int k = 0; k < r.getListOfRuleVariablesSize(); k++)
				{
					String variableName = (String)r.getListOfRuleVariables().get(k);
					found = false;
					for(int l = 0; l < compartmentSpecies.size(); l++)
					{
						Species s = (Species)compartmentSpecies.get(l);
						if(variableName.equals(s.getId()))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						isRelatedWithLocalSpecies = true;
						break;
					}
						
				}
				if(isRelatedWithLocalSpecies)
				{
					localAlgebraicRules.add(r);
				}
			}
			
			for(int j = 0 ; j < listOfRateRules.size(); j++)
			{
				Rule r = (Rule)listOfRateRules.get(j);
				isRelatedWithLocalSpecies = false;
				for(int k = 0; k < r.getListOfRuleVariablesSize(); k++)
				{
					String variableName = (String)r.getListOfRuleVariables().get(k);
					found = false;
					for(int l = 0; l < compartmentSpecies.size(); l++)
					{
						Species s = (Species)compartmentSpecies.get(l);
						if(variableName.equals(s.getId()))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						isRelatedWithLocalSpecies = true;
						break;
					}					
				}
				if(isRelatedWithLocalSpecies)
				{
					localRateRules.add(r);
				}
			}
			
			// Module parameters are fixed to their values, followed by the local assignment and
			// algebraic rules. AND is placed by the same last-item logic as the ENVIRONMENT
			// invariant.
			if(parametersForModules.size() > 0 || localAssignmentRules.size() > 0 || localAlgebraicRules.size() > 0)
			{
				sal_output.println("\tINVARIANT");
				sal_output.print("\t       ");
				
				for(int j = 0; j < parametersForModules.size(); j++)
				{
					Parameter p = (Parameter)parametersForModules.get(j);
					sal_output.print(p.getId() + " = " + p.getValue());
					if(j < parametersForModules.size() - 1 || localAssignmentRules.size() > 0 || localAlgebraicRules.size() > 0)
						sal_output.print(" AND ");
					else
						sal_output.println("");
				}
				for(int j = 0; j < localAssignmentRules.size(); j++)
				{
					Rule r = (Rule)localAssignmentRules.get(j);
					sal_output.print(r.getVariable() + " = " + r.getExpression());
					
					if(j < localAssignmentRules.size() - 1 || localAlgebraicRules.size() > 0)
						sal_output.println(" AND");						
					else
						sal_output.println();
					
				}
				for(int j = 0; j < localAlgebraicRules.size(); j++)
				{
					Rule r = (Rule)localAlgebraicRules.get(j);
					sal_output.print(r.getExpression() + " = 0");
					
					if(j < localAlgebraicRules.size() - 1)
						sal_output.println(" AND");
					else
						sal_output.println();
				}
			}
			
			// Each species starts at its converted initialAmount, or at its initialConcentration
			// when the amount is missing, for example "S = 15 * (1/10)". A species with neither
			// gets an empty right-hand side.
			if(compartmentSpecies.size() != 0)
			{
				sal_output.println("\tINITIALIZATION");
				sal_output.print("\t       ");
				for(int j = 0; j < compartmentSpecies.size(); j++)
				{
					Species s = (Species)compartmentSpecies.get(j);
					sal_output.print(s.getId() + " = " + s.getInitialAmount());
					if(j < compartmentSpecies.size() - 1)
					 sal_output.print("; ");
					else
						sal_output.println("");
				}
			}


			// An event is local when any of its event variables, meaning the assignment targets
			// plus every ci in its trigger and assignment math, is a species of this compartment.
			// The break after a match adds each event once.
			boolean eventFound = false;
			
			ArrayList localEvents = new ArrayList();
			
			String eventVariable;
			
			for(int j = 0; j < listOfEvents.size(); j++)
			{
				Event ev = (Event)listOfEvents.get(j);
				for(int k = 0; k < ev.getListOfEventVariablesSize(); k++)
				{
					eventVariable = (String)ev.getListOfEventVariables().get(k);
					 eventFound = false;
				
					for(int l = 0; l < compartmentSpecies.size(); l++)
					{
						Species s = (Species)compartmentSpecies.get(l);
						if(eventVariable.equals(s.getId()))
						{
							eventFound = true;
							break;
						}
					}
					if(eventFound)
					{
						localEvents.add(ev);
						break;
					}
				}
			}
			
			
			// TRANSITION is written only for compartments whose species have events or derivatives.
			if(localEvents.size() != 0 || localDotSpecies.size() != 0)
			{
				sal_output.println("\tTRANSITION");
				//writing the event transitions first
				if(localEvents.size() != 0)
				{
					// Events form one guarded-command block: "[", then "trigger-->" followed by
					// its assignments separated by ";", then "[]" between events and "];" after
					// the last one.
					sal_output.println("\t       [");
					for(int j = 0; j < localEvents.size(); j++)
					{
						Event ev = (Event)localEvents.get(j);
						sal_output.print("\t       " + ev.getTriggerExpression());
						sal_output.println("-->");
						for(int k = 0; k < ev.getListOfEventAssignmentsSize(); k++)
						{
							sal_output.print("\t\t       " + ev.getListOfEventAssignments().get(k));
							if(k < ev.getListOfEventAssignmentsSize()-1)
								sal_output.println(";");
							else
								sal_output.println();
						}
						if(j < localEvents.size() - 1)
							sal_output.println("\t       []");
						else
							sal_output.println("\t       ];");
					}
				}
				
				// determining dotted list of species completely...
				
				
				for(int j = 0 ; j < localDotSpecies.size(); j++)
				{
					// A species' derivative comes from a rate rule targeting it when one exists
					// here. Otherwise it is the sum of reaction terms below.
					boolean isConcentrationRule = false;
					Species sp = (Species)localDotSpecies.get(j);
					for(int k = 0; k < localRateRules.size(); k++)
					{
						Rule r = (Rule)localRateRules.get(k);
						if(sp.getId().equals(r.getVariable()))
						{
							isConcentrationRule = true;
							sal_output.print("\t       ");
							sal_output.print(r.getVariable() + "dot' = " + r.getExpression());
							if(j < localDotSpecies.size()-1)
								sal_output.println(" ;");
							else
								sal_output.println();
							// The break keeps only the first matching rate rule, so a species
							// never gets two derivative lines.
							break;
						}
					}
					
					if(!isConcentrationRule)
					{
						// summing up the reactions where this species is participant ...
						sal_output.print("\t       ");
						// Each reaction adds at most one reactant term and one product term: " -
						// stoich*formula" as a reactant, and " stoich*formula" as a product when
						// it is the first term, " + stoich*formula" after that. For example,
						// reactant with stoichiometry 1 in a law (k1*S) plus product with
						// stoichiometry 2 in a law k2 give "Sdot' =  - 1*(k1*S) + 2*k2".
						// Modifier-only reactions add nothing.
						sal_output.print(sp.getId() + "dot'" + " = ");	
					
						boolean termWritten =false;
						
						for(int k = 0; k < reactionsList.size(); k++)
						{
							Reaction r = (Reaction)reactionsList.get(k);
							
							KineticLaw kl = r.getKineticLaw();
							for(int l = 0; l < r.getListOfReactantsSize(); l++)
							{
								SpeciesReference s = (SpeciesReference)r.getListOfReactants().get(l);
								if(sp.getId().equals(s.getSpecies()))
								{
									sal_output.print(" - " + s.getStoichiometry() + "*" + kl.getFormula());
									termWritten = true;
									break;
								}
							}
						
							for(int l = 0; l < r.getListOfProductsSize(); l++)
							{
								SpeciesReference s = (SpeciesReference)r.getListOfProducts().get(l);
								if(sp.getId().equals(s.getSpecies()))
								{
									if(!termWritten)
									{
										sal_output.print(" " + s.getStoichiometry() + "*" + kl.getFormula());
										termWritten = true;
									}
									else
									sal_output.print(" + " + s.getStoichiometry() + "*" + kl.getFormula());
									break;
								}
							}
						}
						// A species that no reaction changes has the derivative 0.
						if(!termWritten)
							sal_output.print(" 0");
						// Derivative lines are separated by " ;" and the last line of the list has
						// no separator.
						if(j < localDotSpecies.size()-1)
							sal_output.println(" ;");
						else
							sal_output.println();
				
					}
					
				}
			}
			// END closes the module even when no TRANSITION section was written.
			sal_output.println("\tEND;");
			
			
			// clearing reaction and other variables for reuse for next compartment
			parametersForModules.clear();
			compartmentSpecies.clear();
			reactionsList.clear();
			localDotSpecies.clear();
			localAssignmentRules.clear();
			localAlgebraicRules.clear();
			localRateRules.clear();
			invariantsList.clear();
			initialList.clear();
			inputParams.clear();
			localEvents.clear();
			// end of writing module ...
		}
		
		// Closes the CONTEXT opened at the top. close() also releases the file handle.
		sal_output.println("END");
		sal_output.close();
		System.out.println("... Finished Writing as Well");
	}
	
	// On Start Element ...
	public void startElement( String uri,
							String local_name,
							String qualified_name,
							Attributes attributes_list)
							throws SAXException
	{
		//	Enter into Model		
		if(qualified_name.equals("model"))
		{
			// The id names the output file, so a model without an id attribute leads to
			// "null.sal".
			modelId = attributes_list.getValue("id");
		}
		
		// inside Function Definition
		if(qualified_name.equals("functionDefinition"))
		{
			functionId = attributes_list.getValue("id");
			isFunctionDefinition = true;
		}
		// A bvar inside a function definition's math marks the ci that follows as a parameter of
		// the function, not as part of its body.
		if(isFunctionDefinition && isMath)
		{
			if(qualified_name.equals("bvar"))
				isFunctionVariable = true;
		}
		
		// Enter into List of Compartment ................
		if (qualified_name.equals("compartment"))
		{
			Compartment comp = new Compartment(attributes_list.getValue("id"),attributes_list.getValue("spatialDimensions"));
			listOfCompartments.add(comp);
		}
		//	Enter into Species ...
		if (qualified_name.equals("species"))
		{
			// The flags default to the string "false". An initialAmount is preferred over an
			// initialConcentration, and both are converted to fraction form by parseExpDecimal.
			String boundaryCondition = "false";
			String constant = "false";
			String initialValue = "";
			if(attributes_list.getValue("constant") != null)
			{
				constant = attributes_list.getValue("constant");
			}
			if(attributes_list.getValue("boundaryCondition") != null)
			{
				boundaryCondition = attributes_list.getValue("boundaryCondition");
			}
			if(attributes_list.getValue("initialAmount") != null)
				initialValue = parseExpDecimal(attributes_list.getValue("initialAmount"));
			else if(attributes_list.getValue("initialConcentration") != null)
				initialValue = parseExpDecimal(attributes_list.getValue("initialConcentration"));
				
			Species spec = new Species(attributes_list.getValue("id"), initialValue , attributes_list.getValue("compartment"),boundaryCondition,constant);
			listOfSpecies.add(spec);
		}
		
		// inside Assignment Rule...
		if(qualified_name.equals("assignmentRule"))
		{
			// The target goes first into the rule's variable list, ahead of every ci collected
			// from the math, so the global and module rule tests see it too.
			ruleVariable = attributes_list.getValue("variable");
			listOfRuleVariables.add(ruleVariable);
			isAssignmentRule = true;
		}
		
		// inside algebraic Rule ...
		if(qualified_name.equals("algebraicRule"))
		{
			// An algebraic rule has no target. "0" is only a placeholder for the Rule's variable
			// and is not added to the variable list.
			ruleVariable = "0";
			isAlgebraicRule = true;
		}
		
		// inside rate Rule ...
		if(qualified_name.equals("rateRule"))
		{
			ruleVariable = attributes_list.getValue("variable");
			listOfRuleVariables.add(ruleVariable);
			isRateRule = true;
		}
		
		// inside math for rules, function Definition, trigger and event assignment
		if(isAssignmentRule || isAlgebraicRule || isRateRule
		|| isFunctionDefinition || isTrigger || isEventAssignment)
		{
			if(isMath)
			{
				if(qualified_name.equals("apply"))
				{
					formula = formula + " (";
				}
				else if(qualified_name.equals("ci") || qualified_name.equals("cn") || qualified_name.equals("csymbol") )
				{
					mathIdentifier.setLength(0);
					isMathIdentifier = true;
				}
			}
		}
		
		// Enter into Reaction ...
		if (qualified_name.equals("reaction"))
		{
			reactionName = attributes_list.getValue("id");
			reactionReversible = attributes_list.getValue("reversible");
		}
		
		//Enter into List of Reactants
		if (qualified_name.equals("listOfReactants"))
		{
			isListOfReactants  = true;
		}
		
		//Enter into List of Products
		if (qualified_name.equals("listOfProducts"))
		{
			isListOfProducts = true;
		}
		
		//Enter into List of Modifiers
		if (qualified_name.equals("listOfModifiers"))
		{
			isListOfModifiers = true;
		}
		
		// Enter Into Species Reference
		if (qualified_name.equals("speciesReference"))
		{
			// Reactant and product references are saved only when they close, because a nested
			// stoichiometry math may still change the value.
			speciesValue = attributes_list.getValue("species");	
			// The stoichiometry attribute, or "1" without it. A cn inside the reference's math
			// replaces it.
			stoichiometryValue = "1";
			if(attributes_list.getValue("stoichiometry") != null)
				stoichiometryValue = parseExpDecimal(attributes_list.getValue("stoichiometry"));
			isSpeciesReference = true;
		}
		
		// Enter into Modifier Species Reference
		if (qualified_name.equals("modifierSpeciesReference") && isListOfModifiers)
		{
			// put modifiers into the list here only
			listOfModifiers.add(new ModifierSpeciesReference(attributes_list.getValue("species")));
		}
		
		// Enter into Math of sbml
		if (qualified_name.equals("math"))
		{
			isMath = true; 			
		}
		
		// Enter into Math for stoichiometry
		
		if(isSpeciesReference && isMath)
		{
			if (qualified_name.equals("cn"))
			{
				mathIdentifier.setLength(0);
				isMathIdentifier = true;
			}		
		}
		
		// Enter into Kinetic Law
		if (qualified_name.equals("kineticLaw"))
		{
			isKineticLaw = true;
			// Any MathML tokens are appended after the value of the formula attribute.
			formula = attributes_list.getValue("formula");
		}
		
		// inside Kinetic Law
		if(isKineticLaw)
		{
			//	inside Math
			if (isMath)
			{
				if(qualified_name.equals("apply"))
				{
					formula = formula + " (";
				}
				else if(qualified_name.equals("ci") || qualified_name.equals("cn") || qualified_name.equals("csymbol"))
				{
					mathIdentifier.setLength(0);
					isMathIdentifier = true;
				}
			}   
			// inside Parameter
			if (qualified_name.equals("parameter"))
			{
				// Local parameters are collected in listOfParameters and stay there until the
				// reaction closes. Their ids may be renamed when the kinetic law closes.
				String paramValue = parseExpDecimal(attributes_list.getValue("value"));
				listOfParameters.add(new Parameter(attributes_list.getValue("id"), paramValue));
			}
		}
		
		// Enter into global paramters
		if(!isKineticLaw && qualified_name.equals("parameter"))
		{
			String paramValue = parseExpDecimal(attributes_list.getValue("value"));
			listOfGlobalParameters.add(new Parameter(attributes_list.getValue("id"), paramValue));
		}
		
		// Enter into trigger ...
		if(qualified_name.equals("trigger"))
		{
			isTrigger = true;
		}
		
		// Enter into EventAssignment
		if(qualified_name.equals("eventAssignment"))
		{
			isEventAssignment = true;
			// The assignment target is recorded first among the event's variables. The ci
			// identifiers from its math follow when those elements close.
			eventVariable = attributes_list.getValue("variable");
			listOfEventVariables.add(eventVariable);
		}
		
		}// End of Start Element
		
	// End Elements
	public void endElement(String namespaceURI, String localName, String qualified_name) throws SAXException
	{
		// Ending of Assignment Rule, Algebraic Rule, and Rate Rule
		if(qualified_name.equals("assignmentRule"))
		{
			
			// Each rule kind closes the same way: convert formula to infix, store it with the
			// collected variables, then reset formula and clear the variable buffer for the next
			// rule.
			formula = Prefix_To_Infix_Converter(formula);
			listOfAssignmentRules.add(new Rule(ruleVariable, formula,listOfRuleVariables));
			formula = "";
			isAssignmentRule = false;
			listOfRuleVariables.clear();
		}
		
		if(qualified_name.equals("algebraicRule"))
		{
			formula = Prefix_To_Infix_Converter(formula);
			listOfAlgebraicRules.add(new Rule(ruleVariable, formula,listOfRuleVariables));
			formula = "";
			isAlgebraicRule = false;
			listOfRuleVariables.clear();
		}
		
		if(qualified_name.equals("rateRule"))
		{
			formula = Prefix_To_Infix_Converter(formula);
			listOfRateRules.add(new Rule(ruleVariable, formula,listOfRuleVariables));
			formula = "";
			isRateRule = false;
			listOfRuleVariables.clear();
		}
		// Ending of Stoichiometry Value
		if(isSpeciesReference && isMath && (qualified_name.equals("ci") || qualified_name.equals("cn")))
		{
			isMathIdentifier = false;
			//Stoichiometry Value
			stoichiometryValue = "";
			stoichiometryValue = stoichiometryValue + mathIdentifier;
			stoichiometryValue = stoichiometryValue.trim();
			stoichiometryValue = parseExpDecimal(stoichiometryValue);
		}
		
		// End of Species Reference
		if (qualified_name.equals("speciesReference"))
		{
			// Which list receives the reference depends on whether listOfReactants or
			// listOfProducts is open.
			isSpeciesReference = false;
			if (isListOfReactants)
				listOfReactants.add(new SpeciesReference(speciesValue, stoichiometryValue));
			if (isListOfProducts)
				listOfProducts.add(new SpeciesReference(speciesValue, stoichiometryValue));
		}
		
		//	Ending of List of Reactants
		if (qualified_name.equals("listOfReactants"))
		{
			isListOfReactants  = false;
		}
		// Ending of List of Products
		if (qualified_name.equals("listOfProducts"))
		{
			isListOfProducts = false;
		}
		// Ending of List Of Modifiers
		if (qualified_name.equals("listOfModifiers"))
		{
			isListOfModifiers = false;
		}
		// Ending of Kinetic Law ...
		if (qualified_name.equals("kineticLaw"))
		{
				isKineticLaw = false;
				// Local parameters are scoped to their reaction. An id that an earlier reaction's
				// law already has becomes "<reaction id>_<id>", here and in this law's formula.
				for(int i = 0; i < listOfParameters.size(); i++)
				{
					Parameter p = (Parameter)listOfParameters.get(i);
					for(int j = 0; j < listOfReactions.size(); j++)
					{
						KineticLaw kl = ((Reaction)listOfReactions.get(j)).getKineticLaw();
						for(int k = 0; k < kl.getListOfParametersSize(); k++)
						{
							if(p.getId().equals(((Parameter)kl.getListOfParameters().get(k)).getId()))
							{
								// The pattern needs a space before the id and a space or end of
								// string after it. For example, in " ( * k1 S )" inside reaction
								// r2 this gives " ( * r2_k1 S )", while k10 and xk1 stay
								// untouched. listOfReactions holds only reactions that have
								// already closed, so the first reaction to use an id keeps it.
								formula = formula.replaceAll(" " + p.getId() + "(?= |$)", " " + reactionName + "_" + p.getId());
								listOfParameters.set(i, new Parameter(reactionName + "_" + p.getId(), p.getValue()));
							}
						}
					}
				}
				// The law is converted only after renaming, because the rename pattern works on
				// the space-separated prefix tokens.
				formula = Prefix_To_Infix_Converter(formula);
		}
		if(isTrigger || isEventAssignment)
		{
			// Identifiers in triggers and event assignments become event variables, which later
			// decide which compartment module an event belongs to.
			if(qualified_name.equals("ci"))
			{
				String eventIdentifier = "" + mathIdentifier;
				eventIdentifier = eventIdentifier.trim();
				listOfEventVariables.add(eventIdentifier);
			}
		}
		// inside Math (Trigger, eventAssignment)
		if(isKineticLaw || isAssignmentRule || isAlgebraicRule || isRateRule
		 || isTrigger || isEventAssignment || (isFunctionDefinition && !isFunctionVariable) )
		{
			 if(isMath)
			 {
				 if(qualified_name.equals("ci"))
				 {
					 if (isRateRule || isAssignmentRule || isAlgebraicRule)
					 {
						 String ruleIdentifier = "" + mathIdentifier;
						 ruleIdentifier = ruleIdentifier.trim();
						 listOfRuleVariables.add(ruleIdentifier);
					 }
				 }
				 // cn values go through parseExpDecimalPreFix, which returns either one plain
				 // token or a balanced prefix group. For example, "0.5" becomes "( * 05 ( / 1 10 )
				 // )" and converts to "(05*(1/10))".
				 if(qualified_name.equals("ci") || qualified_name.equals("cn") || qualified_name.equals("csymbol"))
				 {
					 isMathIdentifier = false;
					 String Value = "";
					 Value = Value + mathIdentifier;
					 Value = Value.trim();
					 if(qualified_name.equals("cn"))
					 {
					    Value = parseExpDecimalPreFix(Value);
					 }
				 	 formula = formula + " " + Value;
				}
				// Operator elements such as <times/> are empty and follow the apply directly, so
				// adding the symbol at their close places it first in the group, giving " ( * a b
				// )". This works because a MathML operator is the first child of its apply. An
				// element not listed here adds no operator.
				if(qualified_name.equals("apply"))
				{
					formula = formula + " )";
				}
				if(qualified_name.equals("times"))
				{
					formula = formula + " *";
				}
				if(qualified_name.equals("divide"))
				{
					formula = formula + " /";
				}
				if(qualified_name.equals("plus"))
				{
					formula = formula + " +";
				}
				if(qualified_name.equals("minus"))
				{
					formula = formula + " -";
				}	
				if(qualified_name.equals("power"))
				{
					formula = formula + " ^";
				}	
				if(qualified_name.equals("eq"))
				{
					formula = formula + " ==";
				}
				if(qualified_name.equals("neq"))
				{
					formula = formula + " !=";
				}
				if(qualified_name.equals("gt"))
				{
					formula = formula + " >";
				}
				if(qualified_name.equals("geq"))
				{
					formula = formula + " >=";
				}	
				if(qualified_name.equals("lt"))
				{
					formula = formula + " <";
				}	
				if(qualified_name.equals("leq"))
				{
					formula = formula + " <=";
				}								
			} 
		}
		
		// Parameters of a function are taken from bvar ci text. The condition above excludes them
		// from formula, so they never appear in the body.
		if(isFunctionDefinition && isFunctionVariable && isMath)
		{
			if(qualified_name.equals("ci"))
			{
				isMathIdentifier = false;
				functionVariable = "";
				functionVariable = functionVariable + mathIdentifier;
				functionVariable = functionVariable.trim();
				listOfFunctionVariables.add(functionVariable);
			}
		}
		
		// ending of function Definition
		if(qualified_name.equals("functionDefinition"))
		{
			isFunctionDefinition = false;
			formula = Prefix_To_Infix_Converter(formula);
			listOfFunctionDefinitions.add(new FunctionDefinition(functionId, listOfFunctionVariables, formula));
			listOfFunctionVariables.clear();
			formula = "";
		}
		
		if(qualified_name.equals("bvar"))
		{
			isFunctionVariable = false;
		}
		if(qualified_name.equals("trigger"))
		{
			// The converted trigger is held in triggerExpression until the enclosing event closes,
			// and formula is reset for the assignments that follow.
			triggerExpression = Prefix_To_Infix_Converter(formula);
			formula = "";
			isTrigger = false;
		}
		if(qualified_name.equals("eventAssignment"))
		{
			formula = Prefix_To_Infix_Converter(formula);
			// Stored as the text "variable = infix", which is written unchanged under the event's
			// guard.
			eventAssignment = "" + eventVariable + " = " + formula; 
			listOfEventAssignments.add(eventAssignment);
			formula = "";
			isEventAssignment = false;
		}
		if(qualified_name.equals("event"))
		{
			// The trigger, assignments and variables gathered since the previous event are
			// bundled, and the buffers are cleared for the next event.
			listOfEvents.add(new Event(triggerExpression,listOfEventAssignments,listOfEventVariables));
			listOfEventAssignments.clear();
			listOfEventVariables.clear();
		}
		// End of Math
		if (qualified_name.equals("math"))
		{
			isMath = false; 			
		}
		
		// End of Reaction
		if (qualified_name.equals("reaction"))
		{
			// By now the kinetic law has closed, so formula is already infix and its local
			// parameter ids are already renamed.
			Reaction r = new  Reaction (reactionName, reactionReversible);
			r.cloneListOfReactants(listOfReactants);
			r.cloneListOfProducts(listOfProducts);
			r.cloneListOfModifiers(listOfModifiers);
			KineticLaw kl = new KineticLaw(formula);
			 // Cloning all original kineticLaw formula name and parameters
			kl.cloneListOfParameters(listOfParameters);
			r.cloneKineticLaw(kl);
			
			//clearing all lists of reactants, products, modifiers, and kineticlaw parameters 
			// for reuse 
			listOfReactants.clear();
			listOfProducts.clear();
			listOfModifiers.clear();
			listOfParameters.clear();
			formula = "";
			listOfReactions.add(r);
		}
		
	} // End  
	
	
	// Characters ... 
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// Appends because SAX may split one text node across several calls. The start of each ci,
		// cn or csymbol empties the buffer first.
		if(isMathIdentifier == true)
			mathIdentifier.append(ch,start,length);
	}
		
	/**
	 * Evaluates the parenthesised prefix string with one stack. Tokens are pushed until a ")"
	 * arrives, then everything back to the matching "(" is popped and replaced by one infix
	 * string. An empty string makes the first nextToken throw NoSuchElementException.
	 */
	public String Prefix_To_Infix_Converter(String prefix)
	{
		Stack stack = new Stack();
	
		StringTokenizer tokenizer = new StringTokenizer(prefix);
		
		do
		{
			String token = tokenizer.nextToken();
			if(token.equals(")"))
			{
				// Popping reverses the order of the group, and pushing onto postfix reverses it
				// again, so postfix.pop() yields the operator first and then the operands left to
				// right.
				Stack postfix =  new Stack();
				Object elem = stack.pop();
				while(!elem.equals("(")) // till we get an open parenthesis "(" in the stack
				{
					postfix.push(elem);
					elem = stack.pop();
				}
			// we have a valid operation in postfix
				String result = "(";
				String operator = (String) postfix.pop();
			//(+ a b) changed to (a+b)
				if (operator.equals("*")||operator.equals("/")||
				operator.equals("+")||operator.equals("-")||
				operator.equals("^") || operator.equals(">")||operator.equals("<")|| operator.equals("<=")||
				operator.equals(">=") || operator.equals("!=")||operator.equals("==") )
				{
				// For an infix operator, the operator goes between every pair of operands, so
				// three operands give two copies of it. A minus with one operand is a negation.
				if (operator.equals("-") && postfix.size() == 1) result = result + operator;
				// For example, " ( + a b c )" gives "(a+b+c)", and " ( - x )" gives "(-x)".
				while(!postfix.empty())
				{
					result = result + postfix.pop();
					if (!postfix.empty()) result = result + operator;
			    }
			}
		    else
			{
				// Any other head is written as a call, so " ( f x y )" gives "f(x,y)".
				result = operator + result;
				while(!postfix.empty())
				{
					result = result + postfix.pop();
					if (!postfix.empty()) result = result + ',';
				}
			}
			result = result + ')';
			stack.push(result);
			}
			else
			stack.push(token);
		}
		while(tokenizer.hasMoreTokens());
		// For a well-formed expression only the outermost result remains on the stack.
		return (String)stack.pop();
	}

	/**
	 * Rewrites a decimal or lowercase e-notation number as exact integer fractions. For example,
	 * "1.5e-3" gives "15 * (1/10) * (1/1000)". The loop count is the exponent, so the string
	 * length grows with it. A missing value (null) gives "".
	 */
	public String parseExpDecimal(String exp_decimal)
	{
		if(exp_decimal == null)
			return "";
		int eIndex = exp_decimal.indexOf('e');
		if(eIndex >= 0)
		{
			// Only the character right after 'e' is checked for a minus sign. Integer.parseInt
			// reads the rest, so a non-integer exponent throws NumberFormatException. For example,
			// "2e3" gives "2 * (1000)".
			if(exp_decimal.charAt(eIndex+1) == '-')
			{
				String dec = decimalParser(exp_decimal.substring(0,eIndex));
				String exp = exp_decimal.substring(eIndex+2, exp_decimal.length());
				String div = "1";
				for(int i=0; i < Integer.parseInt(exp); i++)
				{
					div = div + "0";
				}
				return dec + " * (1/"+div+")";
					
			}
			else
			{
				String dec = decimalParser(exp_decimal.substring(0,eIndex));
				String exp = exp_decimal.substring(eIndex+1, exp_decimal.length());
				String multi = "1";
				for(int i=0; i < Integer.parseInt(exp); i++)
				{
					multi = multi + "0";
				}
				return dec + " * ("+multi+")";
			}
		}
		else
		{
			return decimalParser(exp_decimal);
		}
	}
	
	
	/**
	 * Removes the decimal point and divides by a power of ten with as many zeros as there are
	 * fraction digits. For example, "2.25" gives "225 * (1/100)". Text without a point is returned
	 * unchanged.
	 */
	public String decimalParser(String dec)
	{
		
		int index = dec.indexOf('.');
		if(index >= 0 )
		{
			int length = dec.length();
			String integral = dec.substring(0,index);
			String decimal = dec.substring(index+1, length);
			String div = "1";
			for(int i=0; i < decimal.length(); i++)
			{
				div = div + "0";
			}
			return integral + decimal + " * (1/" + div + ")";
		}
		else
			return dec;
	}
	
	/**
	 * Prefix counterpart of parseExpDecimal, used for cn values inside formula. For example,
	 * "1.5e-3" gives "( * 15 ( / 1 10 ) ( / 1 1000 ) )", which converts to "(15*(1/10)*(1/1000))",
	 * and "2e3" gives "( * 2 1000 )".
	 */
	public static String parseExpDecimalPreFix(String exp_decimal)
	{
		int eIndex = exp_decimal.indexOf('e');
		if(eIndex >= 0)
		{
			if(exp_decimal.charAt(eIndex+1) == '-')
			{
				String dec = decimalParserPreFix(exp_decimal.substring(0,eIndex));
				String exp = exp_decimal.substring(eIndex+2, exp_decimal.length());
				String div = "1";
				for(int i=0; i < Integer.parseInt(exp); i++)
				{
					div = div + "0";
				}
				return "( * " + dec + " ( / 1 " + div + " ) " + ")";
					
			}
			else
			{
				String dec = decimalParserPreFix(exp_decimal.substring(0,eIndex));
				String exp = exp_decimal.substring(eIndex+1, exp_decimal.length());
				String multi = "1";
				for(int i=0; i < Integer.parseInt(exp); i++)
				{
					multi = multi + "0";
				}
				return "( * " + dec + " " + multi + " )";
				
			}
		}
		else
		{
			String retDec = decimalParserPreFix(exp_decimal);
			// An integer comes back unchanged as a single token. A decimal comes back as two
			// pieces, such as "15 ( / 1 10 )", which must be wrapped in a multiply to form one
			// balanced group for the converter.
			if(retDec.equals(exp_decimal))
				return exp_decimal;
			else
			return "( * " + retDec + " )";		
		}
	}

	/**
	 * Same digit handling as decimalParser, but in prefix form. For example, "2.25" gives "225 ( /
	 * 1 100 )", which is not yet a single group.
	 */
	public static String decimalParserPreFix(String dec)
	{
		int index = dec.indexOf('.');
		if(index >= 0 )
		{
			int length = dec.length();
			String integral = dec.substring(0,index);
			String decimal = dec.substring(index+1, length);
			String div = "1";
			for(int i=0; i < decimal.length(); i++)
			{
				div = div + "0";
			}
			return integral + decimal + " ( / 1 " + div + " )";
		}
		else
			return dec;
	}

	/**
	 * Console dump of everything parsed, called from endDocument before writing. It prints model
	 * id, function definitions, globals, compartments, species, the three rule kinds, reactions
	 * with their references and kinetic laws, and events, in that order.
	 */
	public void printLists()
	{
		System.out.println("Model Id: "+ modelId);
		FunctionDefinition fd;
		for(int i=0; i < listOfFunctionDefinitions.size(); i++)
		{
			fd = (FunctionDefinition)listOfFunctionDefinitions.get(i);
			System.out.println("Function Definition Id:"+fd.getFunctionId()+" FunctionDefinitionExpression: "+fd.getFunctionExpression());
			for(int j=0; j < fd.getListOfFunctionVariablesSize(); j++)
			System.out.println("variable" + j +":"+ fd.getListOfFunctionVariables().get(j));
		}
		Parameter gp;
		for(int i = 0; i < listOfGlobalParameters.size(); i++)
		{
			gp = (Parameter)listOfGlobalParameters.get(i);
			System.out.println("Parameter-Id: "+ gp.getId() + "Value: "+gp.getValue());
		}
		Compartment c;
		for(int i = 0; i < listOfCompartments.size(); i++)
		{
			c = (Compartment) listOfCompartments.get(i);
			System.out.println("Compartment Id: " + c.getId() + ", spatialDimensions: " + c.getSpatialDimensions());
		}
		Species s;
		for(int i = 0; i < listOfSpecies.size(); i++)
		{
			s = (Species) listOfSpecies.get(i); 
			System.out.println("Species Id: " + s.getId() + ", InitialAmount: " + s.getInitialAmount() + ", Compartment: " + s.getCompartment()+", boundaryCondition: " + s.getBoundaryCondition() + ", Constant: " + s.getConstant());
		}
		Rule r;
		for(int i = 0; i < listOfAssignmentRules.size(); i++)
		{
			r = (Rule)listOfAssignmentRules.get(i);
			System.out.println("Assignment-RHS-Expression: "+ r.getExpression() + "Variable: " + r.getVariable());
			System.out.println("list of Assignment Rule Variables: ");
			for(int j = 0; j < r.getListOfRuleVariablesSize(); j++)
			{
				System.out.print(r.getListOfRuleVariables().get(j) + " ");
			}
			System.out.println();
		}
		
		for(int i = 0; i < listOfAlgebraicRules.size(); i++)
		{
			r = (Rule)listOfAlgebraicRules.get(i);
			System.out.println("Algebraic-RHS-Expression: "+ r.getExpression() + "Variable: " + r.getVariable());
			System.out.println("list of Algebraic Rule Variables: ");
			for(int j = 0; j < r.getListOfRuleVariablesSize(); j++)
			{
				System.out.print(r.getListOfRuleVariables().get(j) + " ");
			}
			System.out.println();
		}
		
		for(int i = 0; i < listOfRateRules.size(); i++)
		{
			r = (Rule)listOfRateRules.get(i);
			System.out.println("Rate-RHS-Expression: "+ r.getExpression() + "Variable: " + r.getVariable());
			System.out.println("list of Rate Rule Variables: ");
			for(int j = 0; j < r.getListOfRuleVariablesSize(); j++)
			{
				System.out.print(r.getListOfRuleVariables().get(j) + " ");
			}
			System.out.println();
		}
		
		Reaction r1;
		for(int i = 0; i < listOfReactions.size(); i++)
		{
			r1 = (Reaction) listOfReactions.get(i);
			System.out.println("Reaction Id: " + r1.getId() + ", Reversible: " + r1.getReversible());
			for(int j = 0; j < r1.getListOfReactantsSize(); j++)
			{
				SpeciesReference sr = (SpeciesReference)r1.getListOfReactants().get(j);
				System.out.println("Reactant Id: " + sr.getSpecies() + ", Stoichiometry: " + sr.getStoichiometry());
			}
			for(int j = 0; j < r1.getListOfProductsSize(); j++)
			{
				SpeciesReference sp = (SpeciesReference)r1.getListOfProducts().get(j);
				System.out.println("Product Id: " + sp.getSpecies() + ", Stoichiometry: " + sp.getStoichiometry());
			}
			for(int j = 0; j < r1.getListOfModifiersSize(); j++)
			{
				ModifierSpeciesReference sm = (ModifierSpeciesReference)r1.getListOfModifiers().get(j);
				System.out.println("Modifier Id: " + sm.getSpecies());
			}
			KineticLaw kl = r1.getKineticLaw();
			System.out.println("Kinetic Law-Formula: "+ kl.getFormula());
			
			for(int j = 0; j < kl.getListOfParametersSize(); j++)
			{
				Parameter param = (Parameter)kl.getListOfParameters().get(j);
				System.out.println("Parameter-Id: "+ param.getId() + "Value: "+param.getValue());
			}
		}
		
		Event ev;
		for(int i = 0; i < listOfEvents.size(); i++)
		{
			ev = (Event)listOfEvents.get(i);
			System.out.println("Trigger:" + ev.getTriggerExpression());
			for(int j = 0; j < ev.getListOfEventAssignmentsSize(); j++)
			{
				System.out.println("Event Assignment" + j + ":"+ev.getListOfEventAssignments().get(j));
			}
			for(int j = 0; j < ev.getListOfEventVariablesSize(); j++)
			{
				System.out.println("Event Variable" + j + ":"+ev.getListOfEventVariables().get(j));
			}
		}
	}
}
