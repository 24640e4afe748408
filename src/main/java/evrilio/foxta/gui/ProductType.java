/*
 * Classifies a numeric product id into one of seven product kinds and gives each kind a translated
 * display name. Each kind checks the id against its own list from the Manager. getProductType
 * scans the constants in declaration order and returns the first match, or null when no list holds
 * the id. The is... predicates group the kinds by edition (complete, LT, piles), by the MONOPOST
 * and NETWORK families, and by evaluation.
 */
package evrilio.foxta.gui;

import java.util.Arrays;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.Manager;

public enum ProductType
{
    COMPLETE_MONOPOST
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getCompleteMonopostProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("version_complete_monoposte");
        }

    },
    LT_MONOPOST
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getLtMonopostProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("version_lt_monoposte");
        }

    },
    PILES_MONOPOST
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getPilesMonopostProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("version_pieux_monoposte");
        }

    },
    COMPLETE_NETWORK
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getCompleteNetworkProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("version_complete_reseau");
        }

    },
    LT_NETWORK
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getLtNetworkProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("version_lt_reseau");
        }

    },
    PILES_NETWORK
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getPilesNetworkProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("version_pieux_reseau");
        }

    },
    EVALUATION
    {
        @Override
        public boolean isId(int id, Manager manager)
        {
            return Tools.contains(manager.getEvaluationProducts(), id);
        }

        @Override
        public String toString()
        {
            return Resource.getLabel("evaluation3");
        }

    };

    /**
     * Each constant answers by asking Tools.contains about the matching Manager list; the list is
     * fetched from the manager on every call.
     */
    public abstract boolean isId(int id, Manager manager);

    public boolean isComplete()
    {
        return this == COMPLETE_MONOPOST
                || this == COMPLETE_NETWORK;
    }

    public boolean isLT()
    {
        return this == LT_MONOPOST
                || this == LT_NETWORK;
    }

    public boolean isPiles()
    {
        return this == PILES_MONOPOST
                || this == PILES_NETWORK;
    }

    /**
     * EVALUATION belongs to neither family, so isMonopost and isNetwork are both false for it.
     */
    public boolean isMonopost()
    {
        return this == COMPLETE_MONOPOST
                || this == LT_MONOPOST
                || this == PILES_MONOPOST;
    }

    public boolean isNetwork()
    {
        return this == COMPLETE_NETWORK
                || this == LT_NETWORK
                || this == PILES_NETWORK;
    }

    /**
     * Every kind except EVALUATION counts as professional.
     */
    public boolean isProfessional()
    {
        return !isEvaluation();
    }

    public boolean isEvaluation()
    {
        return this == EVALUATION;
    }

    /**
     * Declaration order settles overlaps: an id present in both the complete monopost list and the
     * evaluation list resolves to COMPLETE_MONOPOST. Callers must handle null for unknown ids.
     */
    public static ProductType getProductType(int id, Manager manager)
    {
        return Arrays.stream(values())
                .filter(productType -> productType.isId(id, manager))
                .findFirst()
                .orElse(null);
    }

    /**
     * Same test as getProductType without picking a kind; true exactly when getProductType would
     * return non-null.
     */
    public static boolean isFoxtaProductId(int id, Manager manager)
    {
        return Arrays.stream(values()).anyMatch(productType -> productType.isId(id, manager));
    }
}
